/*
 * Loads the filter groups for a site through the repository and caches them, reusing a finished or
 * running load unless a refresh is asked for.
 */
package app.ui.cache

import app.chapters.SourceRepository
import app.display.FilterGroup
import kotlinx.coroutines.async

class FiltersCache(
    private val repository: SourceRepository,
    private val contentCache: ContentCache
) : CachedData<FilterGroup>() {

    suspend fun getFilters(siteId: String, refresh: Boolean): List<FilterGroup>? {
        if (refresh) {
            // Cancels any running load and drops the cached list, so loadFilters goes to the
            // repository.
            this.clear()
        } else {
            val cached = awaitData()
            if (cached != null) {
                return cached
            }
        }
        // The load runs in the cache's own scope, so it keeps going even if this caller is
        // cancelled while awaiting.
        this.job = contentCache.scope.async { loadFilters(siteId) }
        return job?.await()
    }

    private suspend fun loadFilters(siteId: String): List<FilterGroup>? {
        val cached = state.value
        if (cached != null) return cached
        val newValue = repository.getFilters(siteId)
        if (newValue != null) {
            state.value = newValue
            return newValue
        } else {
            return state.value
        }
    }
}
