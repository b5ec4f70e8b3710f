/*
 * Keeps the state of a user's comment list: search text, post-type and media filters, sort field
 * and order, and page counters. loadList fetches pages from the remote collections API with a
 * query string built from that state. It then publishes one flat list of rows to displayItems:
 * search text, page header, comments, and an idle marker when more pages exist. Toasts from errors
 * and deletions go out through eventChannel.
 */
package comments

import androidx.lifecycle.SavedStateHandle
import app.chapters.SourceRepository
import app.comments.CommentState
import app.errors.ToastException
import app.model.sort.PostType
import app.model.sort.SortOrder
import app.ui.BaseViewModel
import app.ui3.SingleLiveEvent
import content2.RemoteSource
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.yield
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.comment.Comment
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.user.LibUser
import session.AuthManager
import java.net.ConnectException
import java.util.Locale
import java.util.concurrent.CancellationException

class UserCommentsViewModel(
    savedStateHandle: SavedStateHandle,
    sourceRepository: SourceRepository,
    val authManager: AuthManager,
    val remoteSource: RemoteSource
) : BaseViewModel() {
    /**
     * The buffered channel lets send return at once until the buffer fills, so error handling
     * inside the loading coroutine does not wait for a collector.
     */
    val eventChannel = Channel<Toast>(Channel.BUFFERED)
    /**
     * A LibUser stored under "user" is required, and the !! throws at construction if it is
     * missing.
     */
    val user = savedStateHandle.get<LibUser>("user")!!
    val sortBy = SingleLiveEvent(CommentSortField.ID)
    val sortType = SingleLiveEvent(SortOrder.DESCENDING)
    val searchQuery = SingleLiveEvent<String>()
    val postTypeFilter = SingleLiveEvent<PostType>()
    val mediaFilter = SingleLiveEvent<Media>()
    /**
     * currentPage is set from the count the server returns, or from the requested page when the
     * count is null. makeItems and publishItems show it in the page header.
     */
    var currentPage = 0
    var page = 1
    var pageStart = 1
    /**
     * Stays at -1 until the first successful fetch.
     */
    var lastPage = -1

    /** The pending search: a new query cancels the one before. */
    var refreshJob: Job? = null
    /**
     * Stays null until a fetch returns items. A refresh appends to this list; other loads replace
     * it.
     */
    val comments = MutableStateFlow<List<CommentState.CommentItem>?>(null)
    /**
     * This initializer calls makeItems, so searchQuery, mediaFilter and postTypeFilter must be
     * declared above it. The first rows are text, page header and the hidden marker.
     */
    val displayItems = MutableStateFlow<List<CommentState>>(makeItems(currentPage, true))
    val hasMorePages = MutableStateFlow(false)

    /**
     * Init blocks run in declaration order, so the flows that loadList writes already exist here.
     */
    init {
        loadList()
    }

    private fun publishItems() {
        displayItems.value = buildList {
            add(CommentState.TextState(searchQuery.value))
            add(
                CommentState.PageState(
                    mediaFilter.value?.name,
                    currentPage,
                    postTypeFilter.value?.isDarkMode ?: false
                )
            )
            comments.value?.let { addAll(it) }
            // The trailing idle row appears only while hasMorePages is true.
            if (hasMorePages.value)
                add(CommentState.IdleState.INSTANCE)
        }
    }

    /**
     * Builds the rows used when there are no comments to show. hasItems picks the hidden marker
     * (true) or an empty message (false).
     */
    fun makeItems(page: Int, hasItems: Boolean): ArrayList<CommentState> {
        return arrayListOf<CommentState>(
            CommentState.TextState(searchQuery.value),
            CommentState.PageState(
                mediaFilter.value?.name,
                page,
                postTypeFilter.value?.isDarkMode ?: false
            )
        ).apply {
            add(
                when {
                    hasItems -> CommentState.HiddenState.INSTANCE
                    else -> CommentState.MessageState()
                }
            )
        }
    }

    fun loadList(refresh: Boolean = false, backgroundReload: Boolean = false) {
        // A refresh requested while a load is still running is dropped. Any other call cancels the
        // running load and starts a new one.
        if (job?.isActive == true && refresh)
            return
        job?.cancel()

        launchLoading(loadingState, Dispatchers.Default) {
            try {
                if (refresh)
                    // A refresh fetches the next page. From page 2 it fetches page 3 and appends
                    // the result.
                    page++
                val newItems = when {
                    backgroundReload -> {
                        val result = mutableListOf<CommentState.CommentItem>()
                        // Reload every page from the first one up to the current one
                        repeat(page) { index ->
                            fetchPage(index + 1)?.let(result::addAll)
                        }
                        result
                    }
                    else -> {
                        fetchPage(page)
                    }
                }
                when {
                    // Null or empty results show the empty message with page 0 and leave comments
                    // as they were.
                    !newItems.isNullOrEmpty() -> {
                        comments.value = when {
                            refresh -> {
                                // New items go after the existing ones; if nothing was loaded
                                // yet, the new items become the list.
                                comments.value?.let { comments ->
                                    comments + newItems
                                } ?: newItems
                            }
                            else -> {
                                newItems
                            }
                        }
                        publishItems()
                    }
                    else -> {
                        displayItems.value =
                            makeItems(page = 0, hasItems = false)
                    }
                }
            } catch (th: Throwable) {
                // Cancellation is rethrown so cancelling the job really stops it. The kotlinx
                // CancellationException is this same JVM class.
                if (th is CancellationException) {
                    throw th
                }
                when (th) {
                    is ToastException -> {
                        eventChannel.send(th.toast)
                        displayItems.value =
                            makeItems(page = 0, hasItems = false)
                    }
                    is ConnectException -> {
                        // A connection failure replaces all rows with a single progress row.
                        displayItems.value = arrayListOf<CommentState>(
                            CommentState.ProgressState(0)
                        )
                    }
                    else -> {
                        th.printStackTrace()
                        displayItems.value =
                            makeItems(page = 0, hasItems = false)
                    }
                }
            }
        }.also {
            // Stored so the next loadList call can check or cancel this load.
            job = it
        }
    }

    private suspend fun fetchPage(page: Int): List<CommentState.CommentItem>? {
        // Paging fields change only when the response is non-null and holds items. A null result
        // leaves them as they were.
        val (items, count, pageCount) = remoteSource.collectionsApi.fetchUserComments(
            page = page,
            userId = user.id,
            filter = buildString {
                // The query is URL-encoded, so "a b" is sent as "a+b".
                searchQuery.value?.let { searchQuery ->
                    append("&q=${URLEncoder.encode(searchQuery, "UTF-8")}")
                }
                // Sends the enum name in lower case, "id" or "votes".
                append("&sort_by=${sortBy.value!!.name.lowercase(Locale.ROOT)}")
                append("&sort_type=${sortType.value!!.queryValue}")
                // A media id is added only when a post type filter is also set.
                postTypeFilter.value?.let { postType ->
                    append("&post_type=${postType.queryValue}")
                    mediaFilter.value?.let { media ->
                        append("&post_id=${media.id}")
                    }
                }
            }
        ) ?: return null
        if (items.isNullOrEmpty()) return null
        currentPage = count ?: page
        lastPage = pageCount
        // On page 2 of 5 this is true, which shows the idle row.
        hasMorePages.value = page < lastPage
        return items
    }

    suspend fun deleteComment(comment: Comment) {
        val toast = remoteSource.collectionsApi.fetchCommentToast(
            id = comment.id,
            message = ""
        )
        // The comment is removed from the local list only when the returned toast has type 2. The
        // toast is sent in every case.
        if (toast.type == 2) {
            val index = comments.value?.indexOfFirst { it.comment.id == comment.id } ?: -1
            if (index != -1) {
                (this.comments.value as? ArrayList<*>)?.removeAt(index)
                currentPage--
                publishItems()
            }
        }
        eventChannel.send(toast)
    }

    /**
     * yield gives the dispatcher a turn and throws if this coroutine was cancelled, for example by
     * a newer search, before the query is stored. The method only stores the query; loading is
     * left to the caller.
     */
    suspend fun performSearch(query: String) {
        yield()
        searchQuery.value = query
    }

    /**
     * The label fills the sort menu, and the lower-cased name goes into the sort_by parameter.
     */
    enum class CommentSortField(val label: String) {
        ID("По времени"),
        VOTES("По рейтингу")
    }
}
