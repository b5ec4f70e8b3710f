/*
 * Writes the header label into the binding root, which is the label TextView itself. Payloads are
 * ignored.
 */
package app.feed.adapter

import app.feed.adapter.FeedItem.HeaderItem
import app.ui.binding.ItemLabelBinding
import app.adapter.AdapterDelegateScope

class HeaderItemBinder(
    private val adapter: AdapterDelegateScope<HeaderItem, ItemLabelBinding>
) : (List<Any?>) -> Unit {

	override fun invoke(payloads: List<Any?>) {
		adapter.binding.root.text = adapter.item.label
	}
}
