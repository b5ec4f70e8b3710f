/*
 * Creates a folder with the given name for the current media's source through the comments API,
 * then appends it to the view model's folder list, but only when that list is an ArrayList. It
 * then calls onCreated on the main thread and sends a FolderEvent for the new folder. Failures
 * never propagate from run: only a ToastException reaches onError, and every failure's stack trace
 * is printed.
 */
package ui.preview

import app.bookmarks.FolderEvent
import app.errors.ToastException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.media.Folder

class CreateFolderCoroutine(
    private val viewModel: PreviewViewModel,
    private val folderName: String,
    private val onCreated: (Folder) -> Unit,
    private val onError: (Toast) -> Unit
) {

    suspend fun run() {
        runCatching {
            val api = viewModel.remoteSource.getCommentsApi()
            val folder = api.createFolder(viewModel.media.source, folderName)
            (viewModel.folders().value as? ArrayList<Folder>)?.add(folder)
            withContext(Dispatchers.Main) {
                onCreated(folder)
            }
            // This is reached only after onCreated has returned on the main thread, so listeners
            // of events see the folder after the caller has.
            viewModel.events.send(FolderEvent(folder))
        }.onFailure {
            // Any other exception reaches no callback.
            if (it is ToastException) {
                withContext(Dispatchers.Main) {
                    onError(it.toast)
                }
            }
            it.printStackTrace()
        }
    }
}
