/*
 * Refresh action that reloads site filters first, then calls the view model's load(false).
 */
package app.catalog

import kotlinx.coroutines.CoroutineScope

class OnRefreshContinuation(val viewModel: MediaListViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadInternalFilters()
        viewModel.load(false)
    }
}
