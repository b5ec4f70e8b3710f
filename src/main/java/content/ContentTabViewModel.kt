/*
 * Base view model for a screen of paged tabs, where subclasses supply the tab list, fetchPage and
 * filterItems. Each ContentTab keeps its own items, errorState, message, loading and initial
 * flows, and its content flow merges them into the displayed list. launchLoad runs prepareLoad and
 * then loads every tab's current page in one coroutine. resetTab and reloadTab restart or extend a
 * single tab through that tab's own loadJob. performSearch only publishes the query; the code here
 * does nothing else with it.
 */
package content

import app.ui.BaseViewModel
import app.ui3.SingleLiveEvent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import errors.ApiException
import app.errors.ToastException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.yield
import java.text.ParseException
import java.util.concurrent.CancellationException
import org.json.JSONException

/**
 * T is the raw item type returned by fetchPage; S is the row type that filterItems and fetchExtras
 * produce for display.
 */
abstract class ContentTabViewModel<T, S: Any>: BaseViewModel() {

    open val emptyText: String?
        get() = null

    /**
     * Lists of tabs.
     */
    abstract val tabs: List<ContentTab>

    /**
     * A search query value.
     */
    val query = SingleLiveEvent<String>()

    /**
     * Launch loads of all the tabs.
     */
    fun launchLoad() {
        // With no tabs, no job is started and job keeps its previous value.
        if (tabs.isNotEmpty()) {
            // Storing the job lets loadTab see that a full load is running and skip its own
            // prepareLoad call.
            this.job = launchWithLoadingState(Dispatchers.Default) {
                prepareLoad()
                tabs.forEach {
                    // Passing false makes each page replace the tab's items; tabs load one after
                    // another in this coroutine.
                    it.loadAsync(false)
                }
            }
        }
    }

    open suspend fun prepareLoad() {
    }

    /**
     * The default null adds nothing, so content holds only the filtered items; overrides can
     * append rows based on the error pair and message.
     */
    open fun fetchExtras(errorState: Pair<Boolean, Boolean>, message: String?): List<S>? {
        return null
    }

    /**
     * Reset and reload tab.
     */
    fun resetTab(id: Int, reloadVisibility: Boolean) {
        // An id outside the tab list is ignored.
        tabs.getOrNull(id)?.apply {
            reset(reloadVisibility)
            // Back to page 1 with loadTab(false), so the fetched page replaces the items instead
            // of being appended.
            pageNumber = 1
            loadTab(false)
        }
    }

    /**
     * Load the next page of tab if it is available.
     */
    fun reloadTab(id: Int) {
        tabs.getOrNull(id)?.apply {
            // loading holds the Boolean returned with the last page, so another page is requested
            // only while that flag is true.
            if (loading.value) {
                loadTab(true)
            }
        }
    }

    /**
     * Reset all tabs and reload them.
     */
    fun reloadAll() {
        tabs.forEach {
            it.reset(true)
        }
        launchLoad()
    }

    /**
     * Filter items of tab.
     */
    abstract fun filterItems(items: List<T>?, isInitial: Boolean, isLoading: Boolean): List<S>

    /**
     * Variable for search job.
     */
    private var searchJob: Job? = null

    /**
     * Perform given search query.
     */
    fun performSearch(query: String?) {
        // Repeating the current query does nothing.
        if (this.query.value != query) {
            searchJob?.cancel()
            searchJob = launchInViewModelScope(Dispatchers.Main) {
                // Yielding once lets a quick second call cancel this job before the value is set,
                // so only the latest query is published.
                yield()
                this@ContentTabViewModel.query.value = query
            }
        }
    }

    /**
     * Tab views data.
     */
    inner class ContentTab(
        val id: Int,
        val title: String? = null,
        val titleRes: Int? = null,
        val subtitle: String? = null,
    ) {
        val items = MutableStateFlow<List<T>?>(null)
        /**
         * First is whether the last load failed; second is whether that failure was a
         * ToastException.
         */
        val errorState = MutableStateFlow(false to false)
        val message = MutableStateFlow<String?>(null)
        val loading: MutableStateFlow<Boolean> = MutableStateFlow(false)
        /**
         * Stays true until the first load attempt ends in any way.
         */
        val initial = MutableStateFlow(true)

        val visible: MutableLiveData<Boolean> = MutableLiveData(false)
        /**
         * Page used by the next fetch; loadTab(true) increments it first.
         */
        var pageNumber = 1
        var loaded = false

        fun reset(withContent: Boolean) {
            loading.value = false
            // For example, reset(false) on a tab with no items, no message and no error still
            // clears it back to the initial state.
            val allContent = !withContent && (items.value.isNullOrEmpty() && message.value.isNullOrEmpty() && !errorState.value.first)
            if (allContent || withContent) {
                initial.value = true
                items.value = null
            }
            message.value = null
            errorState.value = false to false

        }

        fun updateMessage() {
            // With no query, the title is shown, or emptyText if there is no title; otherwise
            // the not-found text.
            message.value = if (query.value.isNullOrEmpty()) title ?: emptyText
            else "Ничего не найдено"
            items.value = null
        }

        /**
         * Tab content.
         */
        val content: StateFlow<List<S>> = combine(items, initial, loading, errorState, message) { list, initial, loading, errorState, message ->
            buildList {
                val filtered = filterItems(list, initial, loading)
                if (filtered.isNotEmpty()) {
                    addAll(filtered)
                }
                fetchExtras(errorState, message)?.let {
                    addAll(it)
                }
            }
        }.stateIn(CoroutineScope(viewModelScope.coroutineContext + Dispatchers.Default), SharingStarted.Eagerly, emptyList())

        /**
         * Current tab job holder.
         */
        var loadJob: Job? = null

        /**
         * Launch tab load.
         */
        fun loadTab(isVisible: Boolean) {
            val job = loadJob
            // A next-page request is dropped while a load is still active, so the same page is
            // never fetched twice at once.
            if (isVisible && job?.isActive == true) return

            loadJob?.cancel()

            if (isVisible) pageNumber++
            loadJob = launchLoading(visible, Dispatchers.Default, CoroutineStart.DEFAULT) {
                // prepareLoad runs here only when the job from launchLoad is not active.
                if (this@ContentTabViewModel.job?.isActive != true) {
                    prepareLoad()
                }
                loadAsync(isVisible)
            }
        }

        /**
         * Load data.
         */
        suspend fun loadAsync(isVisible: Boolean) {
            try {
                val result = fetchPage(pageNumber, id)
                // A null result or an empty page is treated as an empty tab.
                if (result == null || result.first.isNullOrEmpty()) {
                    updateMessage()
                } else {
                    loading.value = result.second
                    items.value.let { prev ->
                        if (isVisible) {
                            items.value = if (prev != null) {
                                // Appending: 20 items on page 1 plus 10 on page 2 gives 30.
                                prev + result.first.orEmpty()
                            } else {
                                null
                            }
                        } else {
                            items.value = result.first
                        }

                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation by loadTab stops the coroutine instead of showing up as
                // an error.
                throw e
            } catch (e: Exception) {
                errorState.value = true to (e is ToastException)
                items.value = null
                e.printStackTrace()
            } finally {
                // Runs after success, failure and cancellation alike.
                initial.value = false
            }
        }

        /**
         * Remove item at the given position.
         */
        fun removeItem(position: Int) {
            // Expects items to be non-null and position within it; removing the last item shows
            // the empty message.
            items.value!!.let {
                val mutableList = ArrayList(it)
                mutableList.removeAt(position)
                if (mutableList.isEmpty()) {
                    message.value = if (query.value.isNullOrEmpty()) title ?: emptyText
                    else "Ничего не найдено"
                }
                items.value = if (mutableList.isEmpty()) null else mutableList
            }
        }
    }

    /**
     *  Fetch a page of data.
     */
    @Throws(ParseException::class, JSONException::class, ApiException::class)
    abstract suspend fun fetchPage(page: Int, id: Int): Pair<List<T>?, Boolean>?
}
