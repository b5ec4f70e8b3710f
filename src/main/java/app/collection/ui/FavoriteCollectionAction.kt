/*
 * Sends a favorite request for the preview's collection and hands the resulting flag and total
 * count to onResult on the main thread.
 */
package app.collection.ui

import app.errors.ToastException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FavoriteCollectionAction(
    private val viewModel: CollectionPreviewViewModel,
    private val onResult: (Pair<Boolean, Int>) -> Unit,
) {
    suspend operator fun invoke() {
        runCatching {
            // The result destructures into three parts, and the middle one is unused.
            viewModel.remoteSource.getComicsApi().setFavorite(
                id = viewModel.collectionId,
                token = viewModel.sourceId,
                type = "collection",
            )
        }.onSuccess { (isFavorite, _, totalCount) ->
            // The callback runs outside the error handling above.
            withContext(Dispatchers.Main) { onResult(isFavorite to totalCount) }
        }.onFailure {
            // Only ToastException failures send a toast, and every failure is printed next.
            if (it is ToastException) viewModel.eventChannel.send(it.toast)
        }.onFailure(Throwable::printStackTrace)
    }
}
