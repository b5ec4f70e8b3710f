/*
 * On each bind, shows the item's filter title and sets every source toggle from its selectedIds;
 * the payload list is ignored.
 */
package filters

import app.adapter.AdapterDelegateScope
import app.ui.binding.ItemFilterContentBinding

class GenreCheckedBinder(
    private val holder: AdapterDelegateScope<FilterItem.GenreFilterItem, ItemFilterContentBinding>
) : (List<Any?>) -> Unit {

    override fun invoke(item: List<Any?>) {
        val item = holder.item
        val binding = holder.binding
        binding.textView.text = item.filter.title
        GenresAdapterDelegate.updateGenreChecks(holder, true)
    }

}
