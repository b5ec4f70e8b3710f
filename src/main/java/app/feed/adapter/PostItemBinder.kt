/*
 * Renders a post row as its title with a circle bullet span over the whole text. It also sets
 * padding that indents the row further when the post's category has a badge.
 */
package app.feed.adapter

import android.text.Spanned
import androidx.core.text.buildSpannedString
import app.feed.adapter.FeedItem.PostItem
import app.ui.binding.ItemLabelBinding
import app.ui.colors.CircleBulletSpan
import app.util.ViewEffects
import app.adapter.AdapterDelegateScope

class PostItemBinder(
    private val adapter: AdapterDelegateScope<PostItem, ItemLabelBinding>
) : (List<Any?>) -> Unit {

	override fun invoke(payloads: List<Any?>) {
		val textView = adapter.binding.root
		textView.text = buildSpannedString {
			append(adapter.item.title)
			// The span runs from 0 to length, covering exactly the title just appended.
			setSpan(
				CircleBulletSpan(
					ViewEffects.dpToPxInt(10),
					ViewEffects.dpToPxInt(3)
				),
				0,
				length,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
			)
		}

		val topPadding = ViewEffects.dpToPxInt(12)
		val bottomPadding = ViewEffects.dpToPxInt(12)
		// Start padding is 12 dp when the category exists and has a badgeId. It is 2 dp when the
		// badgeId is null or the category itself is null.
		val startPadding = with(adapter.item.category) {
			ViewEffects.dpToPxInt(
				if ((this?.badgeId) == null) {
					2
				} else {
					12
				}
			)
		}
		val endPadding = ViewEffects.dpToPxInt(2)
		// Padding is set on each bind because it depends on the item, unlike the fixed styling in
		// PostItemDelegate.
		adapter.binding.root.setPadding(startPadding, topPadding, endPadding, bottomPadding)

	}
}
