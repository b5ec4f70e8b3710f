/*
 * Holds the friends screen's tabs, keyed by id in a sorted map built on first use. One's own
 * profile gets all-friends, outgoing and incoming request tabs, and another user's profile gets
 * all-friends and mutual. Each Tab keeps a raw friends list and a derived items list; updateItems
 * rebuilds items from friends and the loading flag, and the action functions edit friends before
 * calling it. Searching sets searchQuery, which fetchPage reads when building its request.
 */
package app.friends

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.adapter.FriendsItem
import app.ui.BaseViewModel
import app.ui3.SingleLiveEvent
import content2.RemoteSource
import java.net.URLEncoder
import java.util.TreeMap
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.yield
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.user.LibUser
import session.AuthManager

// Tab ids, also sent to the server as the friendship list type.
internal const val STATE_ALL = 1
internal const val STATE_REQUEST_OUTPUT = 2
internal const val STATE_REQUEST_INPUT = 3
internal const val STATE_MUTUAL = 4

// Friendship statuses sent to the server: accept a request, reject or withdraw one.
private const val FRIENDSHIP_ACCEPT = 1
private const val FRIENDSHIP_REJECT = 2

class FriendsViewModel(
    savedStateHandle: SavedStateHandle,
    val authManager: AuthManager,
    val remoteSource: RemoteSource
) : BaseViewModel() {

  val eventChannel = Channel<Toast>(Channel.BUFFERED)
  /**
   * Throws at construction if the saved state carries no user.
   */
  val user = savedStateHandle.get<LibUser>("user")!!
  /**
   * Defaults to 0, which matches no tab id.
   */
  val initialTabId = savedStateHandle.get<Int>("tabId") ?: 0
  val searchQuery = SingleLiveEvent<String>()
  private var searchJob: Job? = null

  private val tabs = lazy {
    // TreeMap iterates keys in ascending order, so tabs refresh and list as 1, 2, 3 or as 1, 4.
    TreeMap<Int, Tab>().apply {
      put(STATE_ALL, Tab(STATE_ALL))

      if (user.id == authManager.user?.id) {
        put(STATE_REQUEST_OUTPUT, Tab(STATE_REQUEST_OUTPUT))
        put(STATE_REQUEST_INPUT, Tab(STATE_REQUEST_INPUT))
      } else {
        put(STATE_MUTUAL, Tab(STATE_MUTUAL))
      }
    }
  }

  init {
    // Each tab starts its first page load as soon as the view model is created.
    for (key in tabs.value.keys) {
      tabs.value[key]?.refresh()
    }
  }

  inner class Tab(val tabId: Int) {
    val friends = MutableStateFlow<List<FriendsItem>?>(null)
    val items = MutableStateFlow(buildItems(true))
    var page = 1
    val loading = MutableStateFlow(false)
    val refreshSignal = MutableLiveData<Boolean>()
    private var loadJob: Job? = null

    /** Loads the current page again, or with [nextPage] the page after it, appended to the list. */
    fun load(nextPage: Boolean = false) {
      // load and refresh share loadJob, so any call while a fetch runs is dropped, not queued.
      if (loadJob?.isActive == true) return
      loadJob = launchLoading(refreshSignal, Dispatchers.Default, CoroutineStart.DEFAULT) {
        loadStatus(nextPage, this@Tab, false, this@FriendsViewModel)
      }
    }

    fun refresh(forceRefresh: Boolean = false) {
      if (loadJob?.isActive == true) return
      loadJob = launchLoading(refreshSignal, Dispatchers.Default, CoroutineStart.DEFAULT) {
        // Without forceRefresh the current page is fetched again and replaces the whole list.
        if (forceRefresh) page = 1
        friends.value = fetchPage(this@FriendsViewModel, page)
        updateItems()
      }
    }

    internal suspend fun fetchPage(vm: FriendsViewModel, page: Int): List<FriendsItem>? {
      val historyApi = vm.remoteSource.historyApi
      val userId = vm.user.id

      val result = if (tabId == STATE_MUTUAL) {
        historyApi.getMutualFriends(userId, page)
      } else {
        val section = StringBuilder()
        // Example: the incoming tab with query "a b" sends sender=1&status=0&q=a+b, as URLEncoder
        // turns spaces into plus signs. The mutual tab never reaches this branch, so it ignores
        // the query.
        if (tabId == STATE_ALL) section.append("status=1") else {
          if (tabId == STATE_REQUEST_OUTPUT) {
            section.append("sender=0&status=0")
          } else if (tabId == STATE_REQUEST_INPUT) {
            section.append("sender=1&status=0")
          }
        }
        val queryValue = vm.searchQuery.value
        if (queryValue != null) {
          section.append("&q=${URLEncoder.encode(queryValue, "UTF-8")}")
        }
        historyApi.getFriendships(userId, page, section.toString(), vm.authManager.user?.id, tabId)
      }

      if (result != null) {
        val list = result.first
        // A null result or empty list returns null and leaves loading as it was.
        if (!list.isNullOrEmpty()) {
          // result.second decides whether updateItems appends the placeholder row.
          loading.value = result.second
          return list
        }
      }
      return null
    }

    fun updateItems() {
      val newItems = buildList<FriendsItem> {
        // Null or empty friends shows a single Label row; before any fetch, items holds a single
        // Footer.
        if (!friends.value.isNullOrEmpty()) {
          friends.value?.let { addAll(it) }
        } else {
          addAll(buildItems(false))
        }

        if (loading.value) {
          add(FriendsItem.Placeholder)
        }
      }

      items.value = newItems
    }
  }

  fun buildItems(displayFooter: Boolean): List<FriendsItem> {
    val friends = mutableListOf<FriendsItem>()
    friends += if (displayFooter) FriendsItem.Footer else FriendsItem.Label()
    return friends
  }

  /**
   * Both getTabs and containers return the same map, forcing the lazy build on first use.
   */
  fun getTabs() = tabs.value

  /** The tabs by id, as the screen reads them. */
  val containers get() = tabs.value

  /** Rejects [userId]'s incoming request. */
  fun rejectFriendRequest(userId: Long) =
    launchInViewModelScope(Dispatchers.Default) { RejectFriendCoroutine(this@FriendsViewModel, userId, FRIENDSHIP_REJECT).reject() }

  fun deleteFriend(userId: Long) = launchInViewModelScope(Dispatchers.Default) { deleteAction(userId) }

  /**
   * Accepting and cancelling both go through bulkAction on the outgoing tab; only accept, equal to
   * 1, also adds the user to all friends.
   */
  fun acceptFriendRequest(userId: Long) = launchInViewModelScope(Dispatchers.Default) { bulkAction(userId, FRIENDSHIP_ACCEPT) }

  fun cancelFriendRequest(userId: Long) = launchInViewModelScope(Dispatchers.Default) { bulkAction(userId, FRIENDSHIP_REJECT) }

  fun acceptAllRequests() = launchInViewModelScope(Dispatchers.Default) { bulkToastAction(FRIENDSHIP_ACCEPT) }

  fun rejectAllRequests() = launchInViewModelScope(Dispatchers.Default) { bulkToastAction(FRIENDSHIP_REJECT) }

  fun performSearch(query: String?) {
    // Compared with the value already set, not with a search still pending.
    if (searchQuery.value != query) {
      searchJob?.cancel()
      searchJob = launchInViewModelScope(Dispatchers.Main) {
        // Suspending once gives a following call a chance to cancel this job before it sets the
        // query.
        yield()
        searchQuery.value = query
      }
    }
  }
}
