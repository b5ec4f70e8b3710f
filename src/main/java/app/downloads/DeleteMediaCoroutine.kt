/*
 * Removes a media item's slug directory from the storage that matches its model, on the IO
 * dispatcher, then reloads the downloads list on the main dispatcher under the view model's
 * loading state.
 */
package app.downloads

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import localstore.SlugDirectoryDeleter
import ru.zenvavo.client.model.media.Media

class DeleteMediaCoroutine(
    private val viewModel: DownloadsViewModel,
    private val media: Media,
) {
    suspend fun run() {
        val storage = viewModel.storageManager.getStorageForModel(media.model)
        val slug = media.slugUrl
        withContext(Dispatchers.IO) {
            SlugDirectoryDeleter(storage, slug)()
        }
        viewModel.launchLoading(viewModel.loadingState, Dispatchers.Main) {
            LoadCoroutine(viewModel).run()
        }
    }
}
