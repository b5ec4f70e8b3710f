/*
 * Holds the state of a review screen. The review is loaded from the remote repository using the id
 * read from saved state, and its comments are then fetched into the inherited loader. Loading
 * starts in init, and each call to load cancels the previous job first. A vote is sent through the
 * API, and the returned data is passed to a callback on the main thread. When the comment list
 * changes, the review's content is inserted first, so it shows above the comments.
 */
package app.injection.generated

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.client.SettingsStore
import app.comments2.CommentsViewModel
import app.errors.ToastException
import comment.item.CommentItem
import content2.RemoteSource
import content2.SourceTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.client.model.review.ExtendedReview
import session.AuthManager
import ui.details.ReviewItem

class ReviewViewModel(
  savedStateHandle: SavedStateHandle,
  authManager: AuthManager,
  flowPreferences: SettingsStore,
  remoteSource: RemoteSource,
) : CommentsViewModel(authManager, flowPreferences, remoteSource) {
  /**
   * Throws if the saved state has no reviewId or it is not a Number. Any numeric type is accepted
   * and widened to Long.
   */
  val reviewId: Long = (savedStateHandle.get<Any>("reviewId")!! as Number).toLong()
  override val sourceId: String
    get() = SourceTypes.defaultSourceType.id

  val sourceType = "review"
  val reviewState = MutableStateFlow<ExtendedReview?>(null)
  val progressVisible = MutableLiveData(false)
  val progressHidden = MutableLiveData(false)

  init {
    load()
  }

  fun load() {
    job?.cancel()
    job =
        launchWithLoadingState(Dispatchers.IO) {
              try {
                reviewState.value =
                    remoteSource.reviewRepository.value.loadReview(reviewId, SourceTypes.defaultSourceType.id)
                setLoaded()
              } catch (throwable: Throwable) {
                // Errors are not rethrown: toast errors are sent as events, every error is
                // printed, and setLoaded is skipped.
                if (throwable is ToastException) events.send(throwable.toast)
                throwable.printStackTrace()
              }
            }
            .apply {
              // Comments are fetched once the review request has finished, whatever its outcome.
              invokeOnCompletion {
                // sourceId returns the source type id that the review was loaded with.
                launchInViewModelScope(Dispatchers.IO) { loader.fetchComments(reviewId, sourceType, sourceId, false) }
              }
            }
  }

  fun setLoading(onVoted: (VoteData) -> Unit, vote: Int) {
    // A vote of 0 reports progress through progressHidden, and any other vote through
    // progressVisible.
    launchLoading(if (vote == 0) progressHidden else progressVisible, Dispatchers.IO) {
      try {
        // A review must already be loaded. If reviewState is null, the throw is caught below and
        // only logged.
        val data = remoteSource.comicsApi.vote(vote, reviewState.value!!.reviewId, SourceTypes.defaultSourceType.id, "review")
        withContext(Dispatchers.Main) { onVoted(data) }
      } catch (throwable: Throwable) {
        if (throwable is ToastException) events.send(throwable.toast)
        throwable.printStackTrace()
      }
    }
  }

  override fun onItemsChanged(list: ArrayList<CommentItem>) {
    // Before the review loads, the list gets no content item at its head.
    if (reviewState.value == null) return
    val r = reviewState.value!!
    val ef = reviewState.value!!
    val meta = reviewState.value!!
    val attachments = reviewState.value!!.attachments
    list.add(
        0,
        ReviewItem.Content(
            r.text,
            ef.stringPairs,
            attachments,
            meta.metadata,
        ),
    )
  }
}
