/*
 * Pages through one user's comments with search, sort, post-type and media filters, publishing a
 * list that begins with a search row and a filter row. reload starts a task that calls loadPage.
 * loadPage builds a query string from the observable filter values, fetches one page and updates
 * commentCount, pageCount and hasMore. The page then replaces or extends comments before
 * updateItems rebuilds items. page records the last page that loaded successfully, and startPage
 * is where a fresh load begins.
 */
package ru.zenvavo.ui.profile.comments

import androidx.lifecycle.SavedStateHandle
import auth.AuthManager
import base.BaseViewModel
import commentfilters.PostType
import commentfilters.SortDirection
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import remote.RemoteSource
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.user.LibUser
import sources.SourceRepository
import state.ObservableValue
import usercommentitems.UserCommentItem
import zb.m0_2
import zb.s1_2
import java.util.Locale

class UserCommentsViewModel(
    savedStateHandle: SavedStateHandle, sourceRepository: SourceRepository, authManager: AuthManager,
    remoteSource: RemoteSource
) : BaseViewModel() {

    var commentCount: Int = 0
    var loadJob: s1_2? = null
    val remoteSource = remoteSource
    val authManager = authManager
    val requests = Channel<Any>(Channel.BUFFERED)

    /**
     * Throws during construction if the saved state has no "user" entry.
     */
    val item: LibUser = savedStateHandle["user"]!!
    val sortOption = ObservableValue(CommentSort.ID)
    val sortDirection = ObservableValue(SortDirection.DESCENDING)
    val searchQuery = ObservableValue<String>()
    val postType = ObservableValue<PostType>()
    val media = ObservableValue<Media>()
    var page: Int = 1
    var startPage: Int = 1
    /**
     * Stays -1 until a successful page reports the total page count.
     */
    var pageCount: Int = -1

    val comments = MutableStateFlow<List<UserCommentItem>?>(null)
    /**
     * buildItems runs during construction and reads the filter values, so those fields must stay
     * declared above this line or they are still null when it runs.
     */
    val items = MutableStateFlow<List<UserCommentItem>>(buildItems(commentCount, true))
    val hasMore = MutableStateFlow(false)

    init {
        // Placed after every field so the first load sees fully initialized state.
        reload()
    }

    fun updateItems() {
        items.value = buildList<UserCommentItem> {
            add(UserCommentItem.Search(searchQuery.value))
            val hasMedia = postType.value?.hasMedia ?: false
            val mediaName = media.value?.name
            add(UserCommentItem.Filters(mediaName, commentCount, hasMedia))
            comments.value?.let { addAll(it) }
            // The trailing LoadingMore row appears only while the last loaded page reported more
            // pages.
            if (hasMore.value) {
                add(UserCommentItem.LoadingMore)
            }
        }
    }

    suspend fun loadPage(pageNumber: Int): List<UserCommentItem>? {
        val api = remoteSource.commentsApi()
        val userId = item.id
        // Each parameter is appended with a leading ampersand, and post_id is sent only together
        // with a post type.
        val query = StringBuilder().apply {
            val search = searchQuery.value
            if (search != null) {
                append("&q=$search")
            }
            // The sort value is the enum name lowercased, so ID sends "id" and VOTES sends
            // "votes".
            append("&sort_by=" + sortOption.value!!.name.lowercase(Locale.ROOT))
            append("&sort_type=" + sortDirection.value!!.value)
            val type = postType.value
            if (type != null) {
                append("&post_type=" + type.value)
                val selectedMedia = media.value
                if (selectedMedia != null) {
                    append("&post_id=" + selectedMedia.id)
                }
            }
        }.toString()

        val result = api.getUserComments(pageNumber, userId, query)
        val list = result.first
        // A null or empty page returns null without touching commentCount, pageCount or hasMore.
        if (list.isNullOrEmpty()) {
            return null
        }
        commentCount = result.second
        pageCount = result.third
        // For example, loading page 2 of 3 sets hasMore to true, and page 3 of 3 sets it to false.
        hasMore.value = pageNumber < pageCount
        return list
    }

    fun reload(loadMore: Boolean = false) {
        val current = job
        // A running load is only kept when more items are requested.
        if (!(current != null && current.isActive) || !loadMore) {
            job?.cancel()
            job = launchTaskIn(launchContext, m0_2.a, 1) {
                // With page at 2, a load-more requests page 3; page becomes 3 only if that page
                // returns items.
                val nextPage = if (loadMore) page + 1 else startPage
                val loaded = loadPage(nextPage)
                if (loaded != null) {
                    page = nextPage
                    // Load-more appends to the existing list, while a fresh load replaces it.
                    comments.value = if (loadMore) comments.value.orEmpty() + loaded else loaded
                } else if (!loadMore) {
                    // A fresh load that matched nothing drops the previous filter's comments.
                    comments.value = null
                    commentCount = 0
                    hasMore.value = false
                }
                // Runs on every outcome, so the list is rebuilt even after an empty fresh load.
                updateItems()
            }
        }
    }

    /**
     * Produces the search row, the filter row with the given count, and then either a loading row
     * or a placeholder.
     */
    fun buildItems(count: Int, loading: Boolean): ArrayList<UserCommentItem> {
        val search = searchQuery.value
        val hasMedia = postType.value?.hasMedia ?: false
        val mediaName = media.value?.name
        val list = arrayListOf<UserCommentItem>(
            UserCommentItem.Search(search),
            UserCommentItem.Filters(mediaName, count, hasMedia)
        )
        list.add(if (loading) UserCommentItem.Loading else UserCommentItem.Placeholder())
        return list
    }

    /**
     * label is display text, while the constant's name is what goes into the sort_by parameter.
     */
    enum class CommentSort(val label: String) {
        ID("По времени"),
        VOTES("По рейтингу")
    }
}
