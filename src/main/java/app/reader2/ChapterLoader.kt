/*
 * Keeps one reader page list built from a chapter and its neighbours, using the order held in
 * chapters. load fetches the requested chapter through loadImpl and replaces pages with it. It
 * then calls loadBackward and/or loadForward, which prepend or append a neighbour through
 * updatePages. chapters must be set first for neighbours to be found, and loadImpl skips any id
 * already in loadedChapterIds.
 */
package app.reader2

import app.chapters.SourceRepository
import app.reader.adapter.ReaderItem
import kotlinx.coroutines.flow.MutableStateFlow
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Branch
import ru.zenvavo.client.model.media.manga.Chapter

class ChapterLoader(
    private val sourceRepository: SourceRepository
) {

    /**
     * Ordered chapter list used to find neighbours by id; while it is null, load uses index 0 and
     * no neighbour is loaded.
     */
    val chapters = MutableStateFlow<List<Chapter>?>(null)
    /**
     * Flat list of shown items, grown at either end as neighbours arrive; prepending and appending
     * leave it null until a replace sets it.
     */
    val pages = MutableStateFlow<List<ReaderItem>?>(null)

    /**
     * Chapter ids already requested, so each chapter is fetched at most once for the lifetime of
     * this loader; cleared when the reader reopens a chapter.
     */
    val loadedChapterIds = mutableSetOf<Long>()

    suspend fun load(
        media: Media,
        chapter: Chapter,
        branch: Branch?,
        direction: Int,
        allowLocal: Boolean,
        allowRemote: Boolean
    ) {
        val currentChaptersList = chapters.value
        // A chapter missing from the list gives -1 here; the 0 fallback applies only when the list
        // itself is null.
        val currentChapterIndex = currentChaptersList
            ?.indexOfFirst { it.id == chapter.id }
            ?: 0

        val currentPages = loadImpl(
            media = media,
            chapter = chapter,
            branch = branch,
            index = currentChapterIndex,
            allowLocal = allowLocal,
            allowRemote = allowRemote
        )

        // A null result, including one for an id already requested, leaves the current pages
        // untouched.
        currentPages?.let {
            updatePages(-1, it)
        }

        // 0: previous chapter, 1: next chapter, 2: both
        when (direction) {
            0 -> {
                loadBackward(media, chapter, branch, allowLocal, allowRemote)
            }

            1 -> {
                loadForward(media, chapter, branch, allowLocal, allowRemote)
            }

            // The following chapter is appended before the preceding one is prepended, e.g.
            // opening c2 of [c1, c2, c3] appends c3, then prepends c1.
            2 -> {
                loadForward(media, chapter, branch, allowLocal, allowRemote)
                loadBackward(media, chapter, branch, allowLocal, allowRemote)
            }
        }
    }

    suspend fun loadBackward(
        media: Media,
        chapter: Chapter,
        branch: Branch?,
        allowLocal: Boolean,
        allowRemote: Boolean
    ) {
        // Index of the preceding chapter: -1 for the first chapter and -2 for an unknown one, and
        // getOrNull then returns null, so nothing loads.
        val nextChapterIndex = chapters.value
            ?.indexOfFirst { it.id == chapter.id }
            ?.minus(1)
            ?: return

        val nextChapter = chapters.value
            ?.getOrNull(nextChapterIndex)
            ?: return

        // Keeps the same branch id when the neighbour has branches, otherwise takes its first
        // branch.
        val nextBranch = if (nextChapter.hasBranches() && branch != null) {
            nextChapter.findBranch(branch.branchId)
        } else {
            nextChapter.branches?.firstOrNull()
        }

        loadImpl(
            media = media,
            chapter = nextChapter,
            branch = nextBranch,
            index = nextChapterIndex,
            allowLocal = allowLocal,
            allowRemote = allowRemote
        ).let {
            if (it != null) {
                updatePages(0, it)
            }
        }
    }

    suspend fun loadForward(
        media: Media,
        chapter: Chapter,
        branch: Branch?,
        allowLocal: Boolean,
        allowRemote: Boolean
    ) {
        // Index of the following chapter; takeIf stops an unknown chapter (-1) from becoming index
        // 0, and past the last chapter getOrNull returns null.
        val prevChapterIndex = chapters.value
            ?.indexOfFirst { it.id == chapter.id }
            ?.takeIf { it >= 0 }
            ?.plus(1)
            ?: return

        val prevChapter = chapters.value
            ?.getOrNull(prevChapterIndex)
            ?: return

        // Unlike loadBackward, whether the branch id is looked up depends on the current chapter
        // having branches.
        val prevBranch = if (chapter.hasBranches() && branch != null) {
            prevChapter.findBranch(branch.branchId)
        } else {
            prevChapter.branches?.firstOrNull()
        }

        loadImpl(
            media = media,
            chapter = prevChapter,
            branch = prevBranch,
            index = prevChapterIndex,
            allowLocal = allowLocal,
            allowRemote = allowRemote
        ).let {
            if (it != null) {
                updatePages(1, it)
            }
        }
    }

    suspend fun loadImpl(
        media: Media,
        chapter: Chapter,
        branch: Branch?,
        index: Int,
        allowLocal: Boolean,
        allowRemote: Boolean
    ): List<ReaderItem>? {
        // The id is recorded before the request, so a fetch returning null is not retried until
        // loadedChapterIds is cleared.
        if (chapter.id in loadedChapterIds) return null

        loadedChapterIds.add(chapter.id)

        return sourceRepository.loadPages(
            slug = media.slugUrl,
            resourceType = media.model,
            branchId = branch?.branchId,
            chapter = chapter,
            role = media.source,
            preferLocal = allowLocal,
            refreshRemote = allowRemote
        )?.also {
            val lastItem = it.lastOrNull()

            // the closing item shows the following chapter
            if (lastItem is ReaderItem.ChapterItem) {
                // Null when index is negative, chapters is null or this is the last chapter.
                lastItem.title = chapters.value
                    ?.takeIf { index >= 0 }
                    ?.getOrNull(index + 1)
                    ?.number
            }
        }
    }

    // -1: replace, 0: prepend, 1: append
    fun updatePages(direction: Int, newPages: List<ReaderItem>) {
        when (direction) {
            0 -> {
                // Returns without assigning when no pages exist yet, so prepending never creates
                // the list.
                pages.value = pages.value
                    ?.let { newPages + it }
                    ?: return
            }

            1 -> {
                // Appending to a null list keeps it null.
                pages.value = pages.value
                    ?.let { it.plus(newPages) }
            }

            -1 -> {
                pages.value = newPages
            }
        }
    }
}
