/*
 * Sends the folder choices, filtered to the default source's site, to the server. It then
 * publishes the full unfiltered list to the folder cache and forwards the response on
 * eventChannel. Any failure skips the publish, and only a ToastException shows a toast.
 */
package ui.settings.notifications

import app.ui.cache.ContentCache
import content2.SourceTypes
import app.errors.ToastException

class SaveFoldersJob(private val viewModel: ClearHistoryViewModel) {

    suspend fun run() {
        try {
            val response = viewModel.remoteSource.profileApi.setFolderNotifications(
                SourceTypes.defaultSourceType.code,
                folders = ContentCache.filterBySite(
                    SourceTypes.defaultSourceType.id,
                    viewModel.foldersState.value!!))
            viewModel.contentCache.folders.publish(viewModel.foldersState.value!!)
            viewModel.eventChannel.send(response)
        } catch (t: Throwable) {
            if (t is ToastException)
                viewModel.eventChannel.send(t.toast)
            t.printStackTrace()
        }
    }
}
