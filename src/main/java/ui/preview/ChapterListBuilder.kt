package ui.preview

import app.chapters.ChapterItem
import app.download3.MangaDownloadTask
import ru.zenvavo.client.model.media.manga.Branch
import ru.zenvavo.client.model.media.manga.Chapter

/**
 * The rows of a title's chapter list (title page chapters tab, reader chapters screen): one row
 * per chapter in reading order, with its read state as the row's position (1 read: before the
 * bookmarked chapter, 2 the bookmarked one, 0 not read yet), the bookmarked chapter checked, and
 * the state of a running download on the rows it downloads. With a selected branch only that
 * branch's chapters are listed; otherwise a chapter of several branches gets a row per branch
 * under it.
 */
object ChapterListBuilder {

    fun buildItems(
        chapters: List<Chapter>?,
        bookmarkedId: Long?,
        descending: Boolean,
        task: MangaDownloadTask?,
        selectedBranch: Branch?,
    ): List<ChapterItem> {
        if (chapters == null) return emptyList()
        val queue = task?.queue?.toList().orEmpty()
        fun download(chapter: Chapter, branch: Branch?) =
            queue.firstOrNull { it.equalIds(chapter.id, branch?.branchId) }

        val items = ArrayList<ChapterItem>(chapters.size)
        val bookmarkIndex = chapters.indexOfFirst { it.id == bookmarkedId }
        chapters.forEachIndexed { index, chapter ->
            val position = when {
                bookmarkIndex == -1 || index > bookmarkIndex -> 0
                index == bookmarkIndex -> 2
                else -> 1
            }
            if (selectedBranch != null) {
                val branch = chapter.branches?.firstOrNull { it.branchId == selectedBranch.branchId } ?: return@forEachIndexed
                val queued = download(chapter, branch)
                items.add(ChapterItem.ChapterEntry(chapter, position, branch, checked = chapter.id == bookmarkedId,
                    progressValue = queued?.progress, downloadState = queued?.state))
                return@forEachIndexed
            }
            val queued = download(chapter, null)
            items.add(ChapterItem.ChapterEntry(chapter, position, null, checked = chapter.id == bookmarkedId,
                progressValue = queued?.progress, downloadState = queued?.state))
            val branches = chapter.branches
            if (branches != null && branches.size > 1) {
                branches.forEach { branch ->
                    val queuedBranch = download(chapter, branch)
                    items.add(ChapterItem.BranchEntry(branch, chapter, queuedBranch?.progress, queuedBranch?.state))
                }
            }
        }
        if (!descending) return items
        // Reversed chapter by chapter, so each chapter's branch rows stay under it.
        val groups = ArrayList<MutableList<ChapterItem>>()
        items.forEach { item -> if (item is ChapterItem.BranchEntry) groups.last().add(item) else groups.add(mutableListOf(item)) }
        return groups.asReversed().flatten()
    }
}
