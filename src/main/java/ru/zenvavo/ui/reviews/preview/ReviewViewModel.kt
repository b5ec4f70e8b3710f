/*
 * Loads one review by the id saved in navigation state and shows it as a header above the comment
 * list of the base comments model. load runs on creation and again on request. It cancels any
 * earlier load, stores the result in reviewState, then calls refresh(). When the job finishes it
 * always runs LoadFinishedTask. runWithState runs a review action behind either the refreshing or
 * the loading progress flag.
 */
package ru.zenvavo.ui.reviews.preview

import actions.ReviewActionTask
import adapter.ListItem
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import api.ReviewApi
import auth.AuthManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import listing.ReviewListItem
import network.ApiException
import preferences.FlowPreferences
import remote.CatalogConstants
import remote.RemoteSource
import ru.zenvavo.client.model.review.ExtendedReview
import ru.zenvavo.ui.comments.BaseCommentsViewModel

class ReviewViewModel(
    savedStateHandle: SavedStateHandle,
    flowPreferences: FlowPreferences,
    authManager: AuthManager,
    remoteSource: RemoteSource
) : BaseCommentsViewModel(authManager, flowPreferences, remoteSource) {
    /**
     * The "reviewId" argument must be present; any Number is accepted and widened to Long, and a
     * missing value throws.
     */
    val reviewId: Long = savedStateHandle.get<Number>("reviewId")!!.toLong()
    val reviewType: String = "review"
    val reviewState: MutableStateFlow<ExtendedReview?> = MutableStateFlow(null)
    val loading = MutableLiveData(false)
    val refreshing = MutableLiveData(false)

    fun getTitleOrDefault(): String {
        // Until a review has loaded, this falls back to the catalog source's site id.
        return reviewState.value?.siteId ?: CatalogConstants.source.siteId
    }

    init { load() }

    fun load() {
        // Cancelling first means a stale earlier request cannot finish and overwrite reviewState
        // after a newer one.
        currentJob?.cancel(null)
        currentJob =
            startJob(Dispatchers.Default) {
                try {
                    val service = remoteSource.reviews.value as ReviewApi
                    val dataProvider = CatalogConstants.source
                    reviewState.value = service.getReview(reviewId, dataProvider.siteId)
                    // refresh() runs only after the review is stored, so a failed fetch skips it.
                    refresh()
                } catch (e: Throwable) {
                    // Only ApiException details reach the user through messageChannel; other
                    // failures are just printed.
                    if (e is ApiException) messageChannel.send(e.detail)
                    e.printStackTrace()
                }
            }.also { job ->
                job.invokeOnCompletion {
                    // Completion handlers fire on success, failure or cancellation alike, so the
                    // finish task runs in every case.
                    runAsync(Dispatchers.Default, LoadFinishedTask(this@ReviewViewModel, null))
                }
            }
    }

    fun runWithState(block: (Any?) -> Unit, forcePassLoading: Int) {
        // A value of 0 drives the refreshing flag; any other value drives loading.
        val state = if (forcePassLoading == 0) refreshing else loading
        runWithProgress(state, Dispatchers.Default, 1, ReviewActionTask(this, forcePassLoading, block, null))
    }

    override fun addReviewHeader(items: ArrayList<ListItem>) {
        // With no review loaded yet, no header is inserted.
        val state = reviewState.value ?: return
        items.add(0, ReviewListItem.Header(state.title, state.labels, state.attachments, state.content))
    }
}
