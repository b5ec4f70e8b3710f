/*
 * Inflates the details body layout, unattached, and builds an ItemDetailsBodyBinding from its
 * expand button, tag chip group, text view and gradient frame, checked in that order.
 * DetailsAdapter uses it with BodyItemMatcher, BodyParentInflater and ContentBinder for one row
 * type. The first absent view stops the build with an exception that names it.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ui.binding.ItemDetailsBodyBinding
import androidx.viewbinding.ViewBindings
import android.view.View
import com.google.android.material.button.MaterialButton
import androidx.viewbinding.ViewBinding
import ru.zenvavo.ui.widgets.LibChipGroup
import ru.zenvavo.ui.widgets.NonScrollingTextView
import ru.mangalib.lite.R
import com.google.android.gms.internal.measurement.z0_2

object BodyBindingFactory : (LayoutInflater, ViewGroup) -> ViewBinding {
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): ViewBinding {
        val view = layoutInflater.inflate(R.layout.item_details_body, parent, false)
        // Tracks the view that could not be found, for the error message
        var missingId = R.id.button_expand
        val button = z0_2.G(R.id.button_expand, view) as MaterialButton?
        if (button != null) {
            missingId = R.id.chipGroup_tags
            val chipGroup = z0_2.G(R.id.chipGroup_tags, view) as LibChipGroup?
            if (chipGroup != null) {
                missingId = R.id.textView
                val textView = z0_2.G(R.id.textView, view) as NonScrollingTextView?
                if (textView != null) {
                    missingId = R.id.frame_gradient
                    val frameGradient = ViewBindings.findChildViewById<View>(view, R.id.frame_gradient)
                    if (frameGradient != null) {
                        // The layout root must be a LinearLayout; any other root fails this cast
                        // with ClassCastException.
                        return ItemDetailsBodyBinding(view as LinearLayout, button, chipGroup, textView, frameGradient)
                    }
                }
            }
        }
        // Reached only when a lookup gave null, so missingId holds that id. For example, a missing
        // chip group yields a message ending in id/chipGroup_tags.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
