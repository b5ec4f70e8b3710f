/*
 * Prepares a category row by putting a click listener on the card root, which carries the FAQ
 * listener and this row's scope. It then hands CategoryItemBinder to adapter.bind to fill in the
 * item's text.
 */
package app.feed.adapter

import app.feed.adapter.FeedItem.CategoryItem
import app.listener.ClickListener
import app.ui.binding.ItemFaqCategoryBinding
import app.adapter.AdapterDelegateScope
import faq.FaqListener

class CategoryItemDelegate(
	private val listener: FaqListener
) : (AdapterDelegateScope<CategoryItem, ItemFaqCategoryBinding>) -> Unit {

	override fun invoke(adapter: AdapterDelegateScope<CategoryItem, ItemFaqCategoryBinding>) {
		adapter.binding.root.setOnClickListener(
			ClickListener(
				listener, 7,
				adapter
			)
		)
		adapter.bind(CategoryItemBinder(adapter))
	}
}
