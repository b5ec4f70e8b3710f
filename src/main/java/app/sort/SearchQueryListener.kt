package app.sort

import androidx.appcompat.widget.SearchView
import app.adapter.AdapterDelegateScope
import app.downloads.MediaListener
import app.ui.binding.SearchItemBinding

public class SearchQueryListener(
    private val binding: AdapterDelegateScope<DownloadItem.PlaceholderItem, SearchItemBinding>,
    private val presenter: MediaListener
) : SearchView.m_2 {
    /**
     * Unlike a, this path also clears the search view's focus.
     */
    override fun b(query: String) {
        // Empty text is stored and reported as null, never as an empty string.
        val value = query.takeIf { it.isNotEmpty() }
        binding.item.value = value
        presenter.onMessage(value)
        binding.binding.searchView.clearFocus()
    }

    override fun a(newText: String) {
        val value = newText.takeIf { it.isNotEmpty() }
        binding.item.value = value
        presenter.onMessage(value)
    }
}
