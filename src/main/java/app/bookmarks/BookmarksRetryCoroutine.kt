/*
 * Retries bookmark loading: with the flag set it calls loadFolders(true), otherwise it refetches
 * folder counts, publishes them and then calls loadAllFolders.
 */
package app.bookmarks

import content2.SourceTypes

internal suspend fun BookmarksViewModel.retry(
    triggerLoadFolders: Boolean
) {
    if (triggerLoadFolders) {
        loadFolders(true)
    } else {
        remoteSource.foldersRoute.getFoldersBySite(SourceTypes.defaultSourceType.code, userId ?: authManager.user?.id)
            ?.apply {
                // Key 0 is overwritten with the label Все and the sum of the counts already
                // present, nulls as 0; for example, counts 3, null and 5 give 8.
                put(
                    0, Pair(
                        "Все",
                        this.map { (_, firstSecond) -> firstSecond.second ?: 0 }.sum()
                    )
                )
                // The counts are copied into a new HashMap with null counts replaced by 0.
                folderCounts.value = HashMap(mapValues { (_, v) -> Pair(v.first, v.second ?: 0) })
            }
        loadAllFolders()
    }
}
