/*
 * Creates a folder remotely, then adds the result to the tab list, count map, cache and tabs, and
 * sends a search notice tagged 0. Callbacks run on the main dispatcher.
 */
package app.bookmarks

import app.errors.ToastException
import content2.SourceTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.media.Folder

internal class CreateFolderLambda(
    private val viewModel: BookmarksViewModel,
    private val name: String,
    private val onSuccess: (folder: Folder) -> Unit,
    private val onError: (toast: Toast) -> Unit
) {
    suspend operator fun invoke() {
        try {
            val folder = viewModel.remoteSource.foldersRoute()
                .createFolder(
                    SourceTypes.defaultSourceType.code,
                    name
                )
            (viewModel.folderTabsState.value as? ArrayList<Folder>)?.add(folder)
            viewModel.folderCounts.value?.set(folder.folderId, Pair(folder.name, folder.position))
            // onSuccess runs before the cache publish and tab creation, but after the folder is in
            // the tab list and count map.
            withContext(Dispatchers.Main) { onSuccess(folder) }
            viewModel.contentCache.folders.publish(viewModel.folderTabsState.value)
            viewModel.createTab(folder.folderId)
            viewModel.searchChannel.send(Pair(folder, 0))
        } catch (e: Throwable) {
            // Errors without a toast skip onError and are only printed.
            if (e is ToastException) withContext(Dispatchers.Main) {
                onError(e.toast)
            }
            e.printStackTrace()
        }
    }
}
