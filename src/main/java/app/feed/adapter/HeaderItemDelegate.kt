/*
 * Styles a header label with 8 dp of vertical padding and no horizontal padding, the semibold font
 * and the theme's secondary text color. The text is 14 sp and vertically centered, and
 * HeaderItemBinder is then handed over to set the label text.
 */
package app.feed.adapter

import android.view.Gravity
import app.feed.adapter.FeedItem.HeaderItem
import app.ui.binding.ItemLabelBinding
import app.util.ThemeUtils
import app.util.ViewEffects
import app.adapter.AdapterDelegateScope
import ru.mangalib.lite.R
import androidx.core.content.res.ResourcesCompat

class HeaderItemDelegate : (AdapterDelegateScope<HeaderItem, ItemLabelBinding>) -> Unit {

	override fun invoke(adapter: AdapterDelegateScope<HeaderItem, ItemLabelBinding>) {
		adapter.binding.root.setPadding(
			0,
			ViewEffects.dpToPxInt(8),
			0,
			ViewEffects.dpToPxInt(8)
		)

		with(adapter.context) {
			// ResourcesCompat.getFont can return null, and a null typeface leaves the TextView on
			// its default font.
			val typeface = ResourcesCompat.getFont(this, R.font.open_sans_semibold)
			adapter.binding.root.typeface = typeface
			adapter.binding.root.setTextColor(
				ThemeUtils.resolveThemeAttr(
					this,
					R.attr.textColorSecondary,
				)
			)
		}

		// The textSize setter takes scaled pixels, so 14F means 14 sp.
		adapter.binding.root.textSize = 14F
		adapter.binding.root.gravity = Gravity.CENTER_VERTICAL

		adapter.bind(HeaderItemBinder(adapter))
	}
}
