/*
 * Drives a paged list screen: load and loadMore fetch pages through the subclass's fetchPage, and
 * loadAsync writes each outcome into several state flows. Those flows are merged in content, where
 * the subclass turns titles, the loading and more-pages flags, and the error and empty state into
 * display rows. reset2 clears the flags, sets the page back to 1 and loads the first page.
 * loadMore then moves one page forward each time, for as long as the last fetch reported more.
 * performSearch only records a new query, and nothing here reloads when it changes.
 */
package content

import androidx.lifecycle.viewModelScope
import errors.LoadException
import app.errors.ToastException
import java.text.ParseException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.plus
import kotlinx.coroutines.yield
import app.ui3.SingleLiveEvent
import org.json.JSONException
import app.ui.BaseViewModel

abstract class ContentViewModel<T : Any, S : Any> : BaseViewModel() {

    private val items = MutableStateFlow<List<T>?>(null)

    /** The titles loaded so far (null before the first page). */
    fun loadedItems(): List<T>? = items.value

    /** Replaces the loaded titles, e.g. after one was added or removed on screen. */
    fun updateLoadedItems(list: List<T>?) {
        items.value = list
    }
    val query = SingleLiveEvent<String>()
    /**
     * The first flag marks a failed load, and the second marks that the failure was a
     * ToastException. reset2 sets both back to false.
     */
    val errorState = MutableStateFlow(Pair(false, false))
    private val emptyMessage = MutableStateFlow<String?>(null)
    private val canLoadMore = MutableStateFlow(false)
    private val loading = MutableStateFlow(true)
    /**
     * The 1-based page number passed to fetchPage. reset2 sets it to 1, and each next-page load
     * raises it by one: after page 1, loadMore fetches page 2 and appends it.
     */
    private var page: Int = 1
    protected var searchJob: Job? = null
    /**
     * A change in any of the five flows rebuilds the whole row list on Dispatchers.Default. The
     * list stays empty until the first combination is built.
     */
    val content = combine(
        items,
        loading,
        canLoadMore,
        errorState,
        emptyMessage
    ) { items, loading, canLoadMore, errorState, emptyMessage ->
        buildList {
            addAll(buildItems(items, loading, canLoadMore))
            addAll(extraItems(errorState, emptyMessage) ?: emptyList())
        }
    }.stateIn(viewModelScope + Dispatchers.Default, SharingStarted.Eagerly, emptyList())

    @Throws(ParseException::class, JSONException::class, LoadException::class)
    abstract suspend fun fetchPage(page: Int): Pair<List<T>, Boolean>?
    open fun extraItems(errorState: Pair<Boolean, Boolean>, emptyMessage: String?): List<S>? {
        return null
    }

    abstract fun buildItems(
        content: List<T>?,
        loading: Boolean,
        canLoadMore: Boolean
    ): List<S>

    open fun getEmptyMessage(): String {
        return "Ничего не найдено"
    }

    fun load(refresh: Boolean) {
        // A next-page request is dropped while a load is running, whereas a first-page load
        // cancels the running job and starts over.
        if (refresh && job?.isActive == true) return
        job?.cancel()
        if (refresh) page++
        job = launchWithLoadingState(Dispatchers.Default) { loadAsync(refresh) }
    }

    private suspend fun loadAsync(refresh: Boolean) {
        try {
            // A null result and an empty first page are handled alike: items are cleared and an
            // empty message is shown.
            val result = fetchPage(page) ?: let {
                emptyMessage.value = if ((query.value).isNullOrEmpty()) getEmptyMessage() else "Ничего не найдено"
                items.value = null
                loading.value = false
                return
            }
            if (result.first.isEmpty()) {
                // An empty next page only ends paging and keeps the titles already shown. An empty
                // first page clears them and shows the empty message instead.
                if (refresh) {
                    canLoadMore.value = false
                    loading.value = false
                    return
                }
                emptyMessage.value = if ((query.value).isNullOrEmpty()) getEmptyMessage() else "Ничего не найдено"
                items.value = null
                loading.value = false
                return
            }
            // The second value of the pair says whether another page can follow, and loadMore
            // checks it.
            canLoadMore.value = result.second
            // A further page is added after the items already shown
            if (refresh) items.value = items.value?.let { it + result.first }
            else items.value = result.first
            loading.value = false
        }catch (t: CancellationException) {
            loading.value = false
            throw t
        } catch (ex: Exception) {
            // Any other exception sets the error flags and clears the titles.
            errorState.value = Pair(true, ex is ToastException)
            items.value = null
            ex.printStackTrace()
            loading.value = false
        } catch (t: Throwable) {
            loading.value = false
            throw t
        }
    }

    fun reset2(changingTab: Boolean = false) {
        canLoadMore.value = false
        emptyMessage.value = null
        errorState.value = Pair(false, false)
        if(changingTab) {
            // When the tab changes, the old titles are dropped and loading is shown at once, so
            // the previous tab's rows are not displayed while the new page loads.
            loading.value = true
            items.value = null
        }
        page = 1
        load(false)
    }

    fun loadMore() {
        if (canLoadMore.value) load(true)
    }

    fun performSearch(newQuery: String?) {
        if (query.value != newQuery) {
            searchJob?.cancel()
            searchJob = launchInViewModelScope(Dispatchers.Main) {
                // yield is a cancellation point: if a later performSearch call cancels searchJob
                // first, this older query is never set.
                yield()
                query.setValue(newQuery)
            }
        }
    }
}
