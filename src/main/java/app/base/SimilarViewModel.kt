/*
 * Loads the "similar" section for the Media passed in saved state, orders it by vote balance and
 * publishes it through uiState. The same load runs at creation and on each refreshMedia call.
 * events carries one-off messages to the screen, which the vote extension fills with toast
 * payloads.
 */
package app.base

import androidx.lifecycle.SavedStateHandle
import app.ui.BaseViewModel
import content2.RemoteSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.ui.preview.details.adapter.DetailsItem
import session.AuthManager

// Orders items by vote balance, highest first.
internal class SimilarVoteComparator : Comparator<DetailsItem> {
    /**
     * Each item must be a MediaVoteItem or the cast throws, and a missing voteData counts as 0.
     * Balances are negated, so ascending order puts a balance of 5 (compared as -5) ahead of -2
     * (compared as 2).
     */
    override fun compare(
        o1: DetailsItem,
        o2: DetailsItem
    ) = (-((o1 as DetailsItem.MediaVoteItem).voteData?.run { upvotes - downvotes } ?: 0))
        .compareTo(-((o2 as DetailsItem.MediaVoteItem).voteData?.run { upvotes - downvotes } ?: 0))
}


class SimilarViewModel(
    savedStateHandle: SavedStateHandle,
    val authManager: AuthManager,
    val remoteSource: RemoteSource,
) : BaseViewModel() {
    val uiState: MutableStateFlow<List<DetailsItem>> =
        MutableStateFlow(listOf(DetailsItem.EmptyItem))

    /**
     * Throws at construction if the saved state has no "media" entry.
     */
    val media: Media = savedStateHandle.get<Media>("media")!!

    val events = Channel<Any?>(Channel.BUFFERED)

    init {
        refreshMedia()
    }

    /** Loads the similar titles again (pull to refresh); the first load runs at creation. */
    fun refreshMedia() {
        launchWithLoadingState(Dispatchers.Main) {
            remoteSource.imagesApi.loadDetailSections(
                slugUrl = media.slugUrl,
                model = media.model,
                section = "similar",
            )?.let { uiState.value = it.sortedWith(SimilarVoteComparator()) }
        }
    }
}
