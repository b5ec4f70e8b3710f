/*
 * Keeps a search row's item value and the presenter in step with the search view. Both a submit
 * and each text change store the query on the item and pass it to the presenter, and an empty
 * query becomes null.
 */
package app.sort

import androidx.appcompat.widget.SearchView
import app.adapter.AdapterDelegateScope
import app.downloads.MediaListener
import app.ui.binding.SearchItemBinding

public class SearchQueryListener(
    private val binding: AdapterDelegateScope<DownloadItem.PlaceholderItem, SearchItemBinding>,
    private val presenter: MediaListener
) : SearchView.OnQueryTextListener {
    /**
     * Unlike onQueryTextChange, this path also clears the search view's focus.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        val value = query.takeIf { it.isNotEmpty() }
        binding.item.value = value
        presenter.onMessage(value)
        binding.binding.searchView.clearFocus()
        // True marks the submit as handled by this listener.
        return true
    }

    override fun onQueryTextChange(newText: String): Boolean {
        val value = newText.takeIf { it.isNotEmpty() }
        binding.item.value = value
        presenter.onMessage(value)
        return true
    }
}
