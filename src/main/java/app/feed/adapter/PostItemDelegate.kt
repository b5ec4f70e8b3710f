/*
 * Prepares a post row by giving it a DelegateClickListener built from this row's scope and the FAQ
 * listener. It also sets the semibold font, the theme's primary text color and 14 sp vertically
 * centered text. PostItemBinder then fills in the title and padding for each item.
 */
package app.feed.adapter

import android.view.Gravity
import app.feed.adapter.FeedItem.PostItem
import app.ui.binding.ItemLabelBinding
import app.util.ThemeUtils
import app.adapter.AdapterDelegateScope
import faq.FaqListener
import filter.DelegateClickListener
import ru.mangalib.lite.R
import androidx.core.content.res.ResourcesCompat

class PostItemDelegate(
    private val listener: FaqListener
) : (AdapterDelegateScope<PostItem, ItemLabelBinding>) -> Unit {

	override fun invoke(adapter: AdapterDelegateScope<PostItem, ItemLabelBinding>) {
		adapter.binding.root.setOnClickListener(
            DelegateClickListener(
                4,
                adapter,
    listener )
        )

		with(adapter.context) {
			val typeface = ResourcesCompat.getFont(this, R.font.open_sans_semibold)
			adapter.binding.root.typeface = typeface
			// Posts resolve textColor, while headers use textColorSecondary, which sets the two
			// row kinds apart.
			adapter.binding.root.setTextColor(
				ThemeUtils.resolveThemeAttr(
					this,
					R.attr.textColor,
				)
			)
		}

		adapter.binding.root.textSize = 14F
		adapter.binding.root.gravity = Gravity.CENTER_VERTICAL

		adapter.bind(PostItemBinder(adapter))
	}
}
