/*
 * Inflates the label-with-button layout, checks that both required children exist, then builds the
 * binding; a missing child raises a NullPointerException naming its resource.
 */
package app.teamlist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.ui.binding.LabelWithButtonBinding
import com.google.android.material.button.MaterialButton
import ru.mangalib.lite.R

object LabelWithButtonInflater : (LayoutInflater, ViewGroup) -> LabelWithButtonBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup): LabelWithButtonBinding {
        // Passing false uses the parent only for layout params, and the list attaches the row
        // itself.
        val rootView = p1.inflate(R.layout.item_label_with_button, p2, false)
        // missingId holds the lookup in progress, so the error names the first child not found:
        // button first, then textView.
        var missingId = R.id.button
        val button = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.button)
        if (button != null) {
            missingId = R.id.textView
            val textView = ViewBindings.findChildViewById<TextView>(rootView, R.id.textView)
            if (textView != null) {
                return LabelWithButtonBinding(
                    rootView as LinearLayout, button, textView
                )
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
