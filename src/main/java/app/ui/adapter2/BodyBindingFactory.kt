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

object BodyBindingFactory : (LayoutInflater, ViewGroup) -> ViewBinding {
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): ViewBinding {
        // attachToRoot is false, so the returned binding's root is unparented.
        val view = layoutInflater.inflate(R.layout.item_details_body, parent, false)
        // Tracks the view that could not be found, for the error message
        var missingId = R.id.button_expand
        // IDs are checked in this order, and the first one that comes back null is named in the
        // thrown error.
        val button = ViewBindings.findChildViewById<View>(view, R.id.button_expand) as MaterialButton?
        if (button != null) {
            missingId = R.id.chipGroup_tags
            val chipGroup = ViewBindings.findChildViewById<View>(view, R.id.chipGroup_tags) as LibChipGroup?
            if (chipGroup != null) {
                missingId = R.id.textView
                val textView = ViewBindings.findChildViewById<View>(view, R.id.textView) as NonScrollingTextView?
                if (textView != null) {
                    missingId = R.id.frame_gradient
                    val frameGradient = ViewBindings.findChildViewById<View>(view, R.id.frame_gradient)
                    if (frameGradient != null) {
                        // The layout root must be a LinearLayout, or this cast throws.
                        return ItemDetailsBodyBinding(view as LinearLayout, button, chipGroup, textView, frameGradient)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
