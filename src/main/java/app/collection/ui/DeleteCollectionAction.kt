/*
 * Calls loadToast for the preview's collection with the "collections" model type and, only if that
 * call returns, runs onDeleted on the main thread. Failures that carry a toast are sent to the
 * view model's eventChannel.
 */
package app.collection.ui

import app.errors.ToastException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteCollectionAction(
    private val viewModel: CollectionPreviewViewModel,
    private val onDeleted: () -> Unit,
) {
    suspend operator fun invoke() {
        runCatching {
            viewModel.remoteSource.getComicsApi().loadToast(
                id = viewModel.collectionId,
                token = viewModel.sourceId,
                modelType = "collections",
            )
            withContext(Dispatchers.Main) { onDeleted() }
        }.onFailure { if (it is ToastException) viewModel.eventChannel.send(it.toast) }
            .onFailure(Throwable::printStackTrace)
    }
}
