/*
 * Base for caches that hold one list in a state flow, where null means nothing is loaded, plus the
 * deferred job that fills it.
 */
package app.ui.cache

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

abstract class CachedData<T> {
    protected val state = MutableStateFlow<List<T>?>(null)

    protected var job: Deferred<List<T>?>? = null

    fun clear() {
        job?.cancel()
        state.value = null
    }

    suspend fun awaitData(): List<T>? {
        val job = this.job
        // While a load runs, wait for it and return whatever it stored, which is still null if
        // that load found nothing.
        if (job != null && job.isActive) {
            job.join()
        } else if (state.value == null) {
            return null
        }
        return state.value
    }

    /** The cached list as a read-only flow, for observers outside the cache. */
    val stateFlow: StateFlow<List<T>?> get() = state
}
