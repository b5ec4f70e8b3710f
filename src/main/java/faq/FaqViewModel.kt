/*
 * Loads FAQ content from a remote source on a background dispatcher and publishes it through state
 * flows. On creation it fetches either the single article named by the saved "articleSlug"
 * argument or, when that argument is absent, the category list into articleState. Every request
 * catches all throwables: only a ToastException's toast is sent to articleChannel, and the rest
 * are only printed. Voting reports the server's result through a callback on the main thread while
 * a like or dislike flag marks the request as in progress.
 */
package faq

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.errors.ToastException
import app.feed.adapter.FeedItem
import app.ui.BaseViewModel
import content2.RemoteSource
import content2.SourceTypes
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import ru.zenvavo.client.model.media.VoteData

class FaqViewModel(
    savedStateHandle: SavedStateHandle,
    internal val remoteSource: RemoteSource
) : BaseViewModel() {

    /**
     * Buffered, so a send from the catch blocks does not suspend while the buffer still has room,
     * even with no collector.
     */
    val articleChannel = Channel<Any>(Channel.BUFFERED)
    val articleSlug: String? = savedStateHandle["articleSlug"]

    //<editor-fold desc="RAW">

    val articleState = MutableStateFlow<List<FeedItem>?>(null)
    val loadingState3 = MutableStateFlow<Pair<Long, List<FeedItem.PostItem>>?>(null)

    //</editor-fold>

    //<editor-fold desc="ARTICLE">

    val articleFlow = MutableStateFlow<FeedItem.PostItem?>(null)
    //</editor-fold>

    //<editor-fold desc="VOTES">

    val votingState = MutableStateFlow<List<FeedItem>?>(null)
    val likeInProgress = MutableLiveData<Boolean>(false)
    val dislikeInProgress = MutableLiveData<Boolean>(false)
    val pendingVotes = arrayListOf<String>()

    //</editor-fold>


    init {
        // With a slug only the article is fetched, so articleState stays null.
        if (articleSlug != null) {
            loadArticle(articleSlug)
        } else {
            job = launchWithLoadingState(Dispatchers.Default) {
                try {
                    val source = SourceTypes.defaultSourceType.id
                    articleState.value = remoteSource.faqApi.value.loadFAQCategories(source)
                } catch (th: Throwable) {
                    if (th is ToastException) {
                        articleChannel.send(th.toast)
                    }
                    th.printStackTrace()
                }
            }
        }
    }

    fun loadArticle(slug: String) {
        // Returns without a request when the loaded article's text already equals the slug.
        if (articleFlow.value?.text == slug) {
            return
        }
        job = launchWithLoadingState(Dispatchers.Default) {
            try {
                val type = SourceTypes.defaultSourceType.id
                articleFlow.value = remoteSource.faqApi.value.loadFAQArticle(type, slug)
            } catch (th: Throwable) {
                if (th is ToastException) {
                    articleChannel.send(th.toast)
                }
                th.printStackTrace()
            }
        }
    }

    fun vote(id: Long, vote: Int, callback: (VoteData) -> Unit) {
        // A vote of 0 drives dislikeInProgress; any other value, such as 1, drives likeInProgress.
        val live = if (vote == 0) dislikeInProgress else likeInProgress
        launchLoading(live, Dispatchers.Default, CoroutineStart.DEFAULT) {
            try {
                val source = SourceTypes.defaultSourceType.id
                val publicVote = remoteSource.comicsApi.vote(vote, id, source, "articles")
                // Switches to Main so the callback can touch views; the callback is not called
                // when the request throws.
                withContext(Dispatchers.Main) { callback(publicVote) }
            } catch (th: Throwable) {
                if (th is ToastException) {
                    articleChannel.send(th.toast)
                }
                th.printStackTrace()
            }
        }
    }

    companion object {

        val presetSlugs = arrayOf(
            "83--kolicestvo-otobrazaemogo-kontenta-v-vide-kartocek",
            "84--startovaia-stranica",
            "80--kak-ubrat-zanr-ili-teg-kotoryi-ne-nravitsia"
        )

        val sentinelIds = arrayOf(-1L)

        val otherSlugs = arrayOf(
            "82--informaciia-o-taitle",
            "85--otobrazenie-niznego-meniu"
        )

    }

}
