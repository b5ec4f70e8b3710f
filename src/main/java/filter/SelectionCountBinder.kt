/*
 * Fills a group row with its title and the number of its options that are selected. Payloads are
 * ignored, so every bind redraws both texts.
 */
package filter

import app.catalog.item.FilterItem
import app.ui.binding.ItemFilterItemListBinding
import app.adapter.AdapterDelegateScope
import ru.mangalib.lite.R

class SelectionCountBinder(
    private val delegate: AdapterDelegateScope<FilterItem.TaggedGroupItem, ItemFilterItemListBinding>,
) : (List<Any>) -> Unit {
    override fun invoke(payloads: List<Any>) {
        val item = delegate.item
        delegate.binding.textViewTitle.text = item.title
        // Options at index 0 count as unselected. For indices 0, 2, 1 the count is 2, which shows
        // the selected-count text; all zeros show the "any" text.
        val selectionCount = item.items.filter { it.index != 0 }.size
        delegate.binding.textViewCount.text = if (selectionCount > 0) {
            delegate.getString(R.string.selected_count, selectionCount)
        } else {
            delegate.getString(R.string.any)
        }
    }
}
