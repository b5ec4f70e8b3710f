/*
 * Inflates the details info row and returns a binding with its root, title and value text views,
 * or throws NullPointerException naming the first required view not found.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import ru.mangalib.lite.R
import app.ui.binding.DetailsInfoBinding

@Suppress("unused")
object DetailsInfoBinder : Function2<LayoutInflater, ViewGroup, DetailsInfoBinding> {
	override fun invoke(p1: LayoutInflater, p2: ViewGroup): DetailsInfoBinding {
		// attachToRoot is false, so the parent only supplies layout params and the caller adds the
		// view.
		val view = p1.inflate(R.layout.item_details_info, p2, false)
		// id of the view that is looked up next, reported if it is missing
		var id = R.id.textView_title
		val titleView = z0_2.G(R.id.textView_title, view) as TextView?
		if (titleView != null) {
			id = R.id.textView_value
			val valueView = z0_2.G(R.id.textView_value, view) as TextView?
			if (valueView != null) {
				return DetailsInfoBinding(view as LinearLayout, titleView, valueView)
			}
		}
		// id still holds the view that failed, e.g. textView_value when the title was found but
		// the value was not.
		val resourceName = view.resources.getResourceName(id)
		throw NullPointerException("Missing required view with ID: " + resourceName)
	}
}
