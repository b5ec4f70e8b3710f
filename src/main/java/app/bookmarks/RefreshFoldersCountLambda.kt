package app.bookmarks

import content2.SourceTypes

internal class RefreshFoldersCountLambda(
    private val viewModel: BookmarksViewModel
) {
    suspend operator fun invoke() {
        viewModel.remoteSource.foldersRoute().getFoldersBySite(
            SourceTypes.getDefaultSourceType().name,
            viewModel.userId ?: viewModel.authManager.getCurrentUser()?.id
        )?.let {
            var sum = 0
            for (el in it.values) sum += el.second
            // Key 0 is overwritten with the sum of all counts, e.g. 3 and 4 give 7.
            it[0] = Pair("Все", sum)
            viewModel.folderCounts.value = it
        }
    }
}
