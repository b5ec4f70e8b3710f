/*
 * Sets up a group row once per view holder. A click handler reports to the callback, and a bind
 * step refreshes the title and the selection count for each item.
 */
package filter

import app.catalog.item.FilterItem
import app.listener.ClickHandler
import app.ui.binding.ItemFilterItemListBinding
import app.adapter.AdapterDelegateScope

class FilterItemDelegate(
    private val callback: ValueListener,
) : (AdapterDelegateScope<FilterItem.TaggedGroupItem, ItemFilterItemListBinding>) -> Unit {
    override fun invoke(delegate: AdapterDelegateScope<FilterItem.TaggedGroupItem, ItemFilterItemListBinding>) {
        delegate.binding.root.setOnClickListener(
            ClickHandler(
                callback,
                1,
                delegate,
            ),
        )
        // Runs on every bind, so reused rows show the current item.
        delegate.bind(SelectionCountBinder(delegate))
    }
}
