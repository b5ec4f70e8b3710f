package app.bookmarks

import content2.SourceTypes

internal suspend fun BookmarksViewModel.retry(
    triggerLoadFolders: Boolean
) {
    if (triggerLoadFolders) {
        loadFolders(true)
    } else {
        remoteSource.foldersRoute.getFoldersBySite(source = SourceTypes.libSource.key, userId = userId ?: authManager.user?.id)
            ?.apply {
                // Key 0 holds the total of all counts, e.g. 3 and 5 give 8. The sum is taken
                // before the put.
                put(
                    0, Pair(
                        "Все",
                        this.map { (_, firstSecond) -> firstSecond.second }.sum()
                    )
                )
                folderCounts.value = this
            }
        loadAllFolders()
    }
}
