/*
 * Loads one collection for a preview screen and sends votes on it. Saved state supplies
 * collectionId and sourceId, init fills collectionState, and vote and the action classes reuse
 * those ids with remoteSource. Errors that carry a toast go out through eventChannel, and every
 * failure is printed.
 */
package app.collection.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.errors.ToastException
import app.ui.BaseViewModel
import app.ui.collections.CollectionsViewModel.CollectionKind
import content2.RemoteSource
import content2.SourceTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import ru.zenvavo.client.model.collection.ExtendedCollection
import ru.zenvavo.client.model.media.VoteData
import session.AuthManager

class CollectionPreviewViewModel(
    savedStateHandle: SavedStateHandle,
    val authManager: AuthManager,
    val remoteSource: RemoteSource,
) : BaseViewModel() {
    /**
     * Reading a Number accepts a stored Int or Long, and a missing key throws during construction.
     */
    val collectionId: Long = savedStateHandle.get<Number>("collectionId")!!.toLong()

    // "0" or an empty value falls back to the default source.
    val sourceId: String = savedStateHandle.get<String>("sourceId")
        ?.takeIf { it != "0" && it.isNotEmpty() }
        ?: SourceTypes.siteId

    val eventChannel = Channel<Any>(Channel.BUFFERED)
    val collectionState = MutableStateFlow<ExtendedCollection?>(null)
    val isFavorite = MutableLiveData(false)
    val isVoted = MutableLiveData(false)
    val isLoading = MutableLiveData(false)

    private var voteJob: Job? = null

    private var favoriteJob: Job? = null

    init {
        job?.cancel()
        // Any previous load is cancelled first, and collectionState stays null until the fetch
        // succeeds.
        job = launchWithLoadingState(Dispatchers.Default) {
            collectionState.value = remoteSource.getBookmarksApi().getCollection(
                id = collectionId,
                token = sourceId,
            )
        }
    }

    fun hasKnownSource(): Boolean {
        // Returns false until a collection with a slug is loaded, and true only if the slug
        // matches the queryValue of some CollectionKind entry.
        val slug = collectionState.value?.slug ?: return false
        return CollectionKind.entries.any { it.queryValue == slug }
    }

    fun vote(onVoted: (VoteData) -> Unit, score: Int) {
        voteJob?.cancel()
        // Cancelling first lets only the latest vote reach onVoted. A score of 0 reports progress
        // through isLoading, and any other score, such as 1, reports it through isVoted.
        voteJob = launchLoading(
            loading = if (score == 0) isLoading else isVoted,
            context = Dispatchers.Default,
        ) {
            runCatching {
                // If the collection has not loaded yet, this throws inside runCatching and is only
                // printed.
                val collection = collectionState.value!!
                val response = remoteSource.getComicsApi().vote(
                    type = score,
                    id = collection.collectionId,
                    token = sourceId,
                    route = "collection",
                )
                withContext(Dispatchers.Main) { onVoted(response) }
            }.onFailure {
                if (it is ToastException) eventChannel.send(it.toast)
            }.onFailure(Throwable::printStackTrace)
        }
    }
}
