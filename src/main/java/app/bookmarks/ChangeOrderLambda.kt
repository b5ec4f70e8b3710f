/*
 * Saves a new folder order on the server and, only after that call returns, makes the given list
 * the tab state and cache contents and sends the server reply on foldersChannel.
 */
package app.bookmarks

import app.errors.ToastException
import content2.SourceTypes
import ru.zenvavo.client.model.media.Folder

internal class ChangeOrderLambda(
    private val viewModel: BookmarksViewModel,
    private val folders: List<Folder>
) {
    suspend operator fun invoke() {
        try {
            val res = viewModel.remoteSource.foldersRoute()
                .changeOrder(SourceTypes.defaultSourceType.code, folders.map { it.folderId }
                    .toTypedArray())
            viewModel.folderTabsState.value = folders
            viewModel.contentCache.folders.publish(folders)
            viewModel.foldersChannel.send(res)
        } catch (e: Throwable) {
            // Only errors that carry a toast reach foldersChannel; any other throwable is just
            // printed, and local state stays as it was.
            if (e is ToastException) viewModel.foldersChannel.send(e.toast)
            e.printStackTrace()
        }
    }
}
