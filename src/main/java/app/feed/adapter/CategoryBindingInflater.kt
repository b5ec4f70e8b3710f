/*
 * Inflates the FAQ category row layout into an ItemFaqCategoryBinding. If a required child view is
 * missing, it throws a NullPointerException that names the first one not found.
 */
package app.feed.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.ItemFaqCategoryBinding
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import com.google.android.material.card.MaterialCardView
import ru.mangalib.lite.R

object CategoryBindingInflater : (LayoutInflater, ViewGroup) -> ItemFaqCategoryBinding {

	override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): ItemFaqCategoryBinding {
		// attachToRoot is false, so the parent only supplies layout params and the row is returned
		// unattached.
		val view = layoutInflater.inflate(R.layout.item_faq_category, parent, false)
		// id of the child currently looked up, reported when it is missing
		var missingId = R.id.linearLayout
		// The linear layout is only checked for presence. The binding keeps just the card root and
		// the two text views.
		if ((z0_2.G(R.id.linearLayout, view) as LinearLayout?) != null) {
			missingId = R.id.textView_subtitle
			val subtitle = z0_2.G(R.id.textView_subtitle, view) as TextView?
			if (subtitle != null) {
				missingId = R.id.textView_title
				val title = z0_2.G(R.id.textView_title, view) as TextView?
				if (title != null) {
					// The root cast requires the layout's top view to be a MaterialCardView.
					return ItemFaqCategoryBinding(view as MaterialCardView, subtitle, title)
				}
			}
		}
		// missingId holds the last id tried, so the message names the first child that failed the
		// lookup.
		val resourceName = view.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: " + resourceName)
	}
}
