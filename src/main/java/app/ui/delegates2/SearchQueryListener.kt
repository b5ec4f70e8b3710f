/*
 * Forwards the text of the row's SearchView to callback.onSearchQueryChanged on every edit and on
 * submit. An empty query is turned into null.
 */
package app.ui.delegates2

import androidx.appcompat.widget.SearchView
import app.catalog.item.CatalogItem.Placeholder
import app.detail.MediaActionsListener
import app.adapter.AdapterDelegateScope
import app.ui.binding.SearchItemBinding

class SearchQueryListener(
    private val callback: MediaActionsListener,
    private val holder: AdapterDelegateScope<Placeholder, SearchItemBinding>,
) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String?): Boolean {
        callback.onSearchQueryChanged(query?.ifEmpty { null })
        // Only submit clears focus; both methods return false, so the SearchView still performs
        // its default action.
        holder.binding.searchView.clearFocus()
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        callback.onSearchQueryChanged(newText?.ifEmpty { null })
        return false
    }
}
