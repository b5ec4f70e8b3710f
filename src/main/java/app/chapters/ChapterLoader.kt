/*
 * Loads one branch's stored chapters for a manga, or null when storage returns none, and reorders
 * them by volume.
 */
package app.chapters

import ru.zenvavo.client.storage.model.LocalChapter

class ChapterLoader(
    private val repository: SourceRepository,
    private val mangaSlug: String,
    private val branchId: Int
    ): () -> List<LocalChapter>? {

    override fun invoke(): List<LocalChapter>? {
        val file = repository.storageManager.mangaStorage.loadChapters(branchId, mangaSlug)
        return file?.let { chapters ->
            buildList<LocalChapter> {
                // groupBy keeps volumes in their first-seen order after the full sort, and all
                // non-numeric volumes share one null bucket.
                chapters.sortedWith(ChapterSortComparator())
                    .groupBy { it.volume.toFloatOrNull() }
                    .values
                    .forEach { group -> addAll(group.sortedWith(GroupSortComparator()).toMutableList()) }
            }
        }
    }

}
