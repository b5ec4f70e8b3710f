/*
 * Reloads per-folder counts and replaces folderCounts with them plus a total entry; a null result
 * changes nothing.
 */
package app.bookmarks

import content2.SourceTypes

internal class RefreshFoldersCountLambda(
    private val viewModel: BookmarksViewModel
) {
    suspend operator fun invoke() {
        viewModel.remoteSource.foldersRoute().getFoldersBySite(
            SourceTypes.defaultSourceType.code,
            viewModel.userId ?: viewModel.authManager.user?.id
        )?.let {
            var sum = 0
            for (el in it.values) sum += el.second ?: 0
            // The sum is taken before key 0 is written, so 2 and 3 give 5; any folder with id 0 is
            // overwritten.
            it[0] = Pair("Все", sum)
            // Folders without a count count as 0.
            viewModel.folderCounts.value = HashMap(it.mapValues { (_, v) -> Pair(v.first, v.second ?: 0) })
        }
    }
}
