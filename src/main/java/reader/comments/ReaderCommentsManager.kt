/*
 * Keeps one CommentsViewModel per thread id and switches them all together when the level filter
 * or the reader-comments-disabled setting changes. getOrCreateDelegate creates delegates lazily,
 * each with the current threshold and its own scope on the default dispatcher. On a change, each
 * delegate's list resets to Spacer, Placeholder or loading rows, its load-page flag goes up, and
 * its load job is cancelled. The map is a plain HashMap, and the settings collector running in
 * scope reads it too.
 */
package reader.comments

import session.AuthManager
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.client.SettingsStore
import app.reader.adapter.ReaderItem
import content2.RemoteSource

class ReaderCommentsManager(
    val authManager: AuthManager,
    val repository: RemoteSource,
    val flowPreferences: SettingsStore,
    val bus: Channel<Any>,
    val scope: CoroutineScope,
) {
    val delegates = HashMap<Long, CommentsViewModel>()
    /**
     * Holds the last level given to updateFilter, and new delegates start with it. At 3 or more,
     * preference changes clear delegates to a Spacer.
     */
    var threshold = 0

    /**
     * The current sort's label is used as a prefix. Page 4 appends "&post_page=4" to it.
     */
    fun getPageUrl(page: Int): String {
        val url = flowPreferences.getCommentsSort().get().label
        return "$url&post_page=$page"
    }

    init {
        // The collector runs as long as scope does. The disabled value is inverted, so disabling
        // comments calls applyPreference(false).
        flowPreferences.getReaderCommentsDisabled().asFlow().onEach {
            // There is nothing to update before the first delegate exists.
            if (delegates.isEmpty()) return@onEach

            applyPreference(!it)
        }.launchIn(scope)
    }

    fun getDelegate(threadId: Long): CommentsViewModel? = delegates[threadId]

    fun updateFilter(level: Int) {
        // The level is stored before the empty check, so delegates created later still get it.
        threshold = level
        if (delegates.isEmpty()) return
        if (level >= 3) {
            clearDelegates()
        } else {applyPreference(!flowPreferences.getReaderCommentsDisabled().get())}
    }

    /**
     * A true value means comments are enabled. Then a threshold of 3 or more clears delegates to a
     * Spacer, and otherwise each delegate goes back to loading rows. A false value means comments
     * are disabled, and every delegate shows Placeholder. In every branch each delegate's load job
     * is cancelled and its load-page flag is set.
     */
    fun applyPreference(hide: Boolean) {
        if (hide) {
            if (threshold >= 3) {
                clearDelegates()
            } else {
                delegates.values.forEach { delegate ->
                    delegate.showLoading()
                    delegate.needAddLoadPageButton = true
                    delegate.loadJob?.cancel(null)
                }
            }
        } else {
            // Clears the pending thread request, shows the hidden-comments row and cancels any load in
            // progress.
            delegates.values.forEach { delegate ->
                delegate.commentsState.value = null
                delegate.threadFlow.value = arrayListOf<ReaderItem>(ReaderItem.Placeholder)
                delegate.needAddLoadPageButton = true
                delegate.loadJob?.cancel(null)
            }
        }
    }

    /**
     * getOrPut keeps the first view model for a thread. A later call with another page returns it
     * unchanged, so its page and level are fixed when it is created.
     */
    fun getOrCreateDelegate(page: Int, threadId: Long): CommentsViewModel = delegates.getOrPut(threadId) {
        CommentsViewModel(
            threadId,
            page,
            threshold,
            flowPreferences,
            authManager,
            repository,
            bus,
            CoroutineScope(SupervisorJob() + Dispatchers.Default),
        )
    }

    /**
     * Each delegate drops its pending state, shows only a Spacer and stops loading. The delegates
     * stay in the map.
     */
    fun clearDelegates() {
        delegates.values.forEach { delegate ->
            delegate.commentsState.value = null
            delegate.threadFlow.value = arrayListOf<ReaderItem>(ReaderItem.Spacer)
            delegate.needAddLoadPageButton = true
            delegate.loadJob?.cancel(null)
        }
    }
}
