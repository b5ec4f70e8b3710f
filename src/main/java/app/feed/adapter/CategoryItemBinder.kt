/*
 * Fills a bound category row with the item's name and a posts-count line.
 */
package app.feed.adapter

import app.feed.adapter.FeedItem.CategoryItem
import app.ui.binding.ItemFaqCategoryBinding
import app.adapter.AdapterDelegateScope
import ru.mangalib.lite.R

class CategoryItemBinder(
	private val adapter: AdapterDelegateScope<CategoryItem, ItemFaqCategoryBinding>
) : (List<Any?>) -> Unit {

	/**
	 * Payloads are ignored, so every bind rewrites both texts in full.
	 */
	override fun invoke(payloads: List<Any?>) {
		with(adapter.binding) {
            textViewTitle.text = adapter.item.name
			// postsCount is passed as the format argument of the posts string resource.
			textViewSubtitle.text = adapter.getString(R.string.posts, adapter.item.postsCount)
		}
	}
}
