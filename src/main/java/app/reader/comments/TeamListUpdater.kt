/*
 * On each bind, payloads ignored, sets the show-more button's loading state from the item's
 * expanded flag.
 */
package app.reader.comments

import app.adapter.AdapterDelegateScope
import app.reader.adapter.ReaderItem
import app.ui.binding.LoadingButtonBinding

class TeamListUpdater(
    private val adapter: AdapterDelegateScope<ReaderItem.ExpandableItem, LoadingButtonBinding>
) : Function1<List<*>, Unit> {
    override fun invoke(it: List<*>) {
        ShowMoreDelegate.setLoading(adapter, adapter.item.expanded)
    }
}
