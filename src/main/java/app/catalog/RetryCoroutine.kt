package app.catalog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

// Reloads the filters, then the catalog.
fun CatalogViewModel.retry(): Job = launchInViewModelScope(Dispatchers.Default) {
    // Same order as init, on Dispatchers.Default: filters first, then reload.
    loadFilters()
    load(false)
}
