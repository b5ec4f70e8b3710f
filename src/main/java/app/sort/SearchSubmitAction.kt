package app.sort

import app.adapter.AdapterDelegateScope
import app.ui.binding.SearchItemBinding

/**
 * On each bind, puts the item's stored query back into the search view without submitting it, so a
 * rebound row keeps its text.
 */
public class SearchSubmitAction(
    private val binding: AdapterDelegateScope<DownloadItem.PlaceholderItem, SearchItemBinding>
) : (List<Any>) -> Unit {
    override fun invoke(payloads: List<Any>) {
        binding.binding.searchView.setQuery(binding.item.value, false)
    }
}
