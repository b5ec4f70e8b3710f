/*
 * Parses local media on the IO dispatcher, then publishes it and only then rebuilds the items on
 * the caller's dispatcher, since rebuildItems reads localMedia.
 */
package app.downloads

import app.storage.ParseLocalMediaCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadCoroutine(private val viewModel: DownloadsViewModel) {
    suspend fun run() {
        val result = withContext(Dispatchers.IO) {
            ParseLocalMediaCoroutine(viewModel.storageManager).run()
        }
        viewModel.localMedia.value = result
        viewModel.rebuildItems()
    }
}
