package app.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.FolderTileBinding
import androidx.viewbinding.ViewBindings
import android.view.View
import com.google.android.material.button.MaterialButton
import ru.mangalib.lite.R

/**
 * Builds FolderTileBinding from item_folder. All three children are required.
 */
object FolderTileInflater : (LayoutInflater, ViewGroup) -> FolderTileBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): FolderTileBinding {
        val view = inflater.inflate(R.layout.item_folder, parent, false)
        // Id of the view being looked up, reported when it is missing
        var missingId = R.id.button_drag
        // Checked in the order button_drag, button_edit, textView. The first null leaves missingId
        // on that view.
        val buttonDrag = ViewBindings.findChildViewById<View>(view, R.id.button_drag) as MaterialButton?
        if (buttonDrag != null) {
            missingId = R.id.button_edit
            val buttonEdit = ViewBindings.findChildViewById<View>(view, R.id.button_edit) as MaterialButton?
            if (buttonEdit != null) {
                missingId = R.id.textView
                val textView = ViewBindings.findChildViewById<View>(view, R.id.textView) as TextView?
                if (textView != null) {
                    return FolderTileBinding(view as ConstraintLayout, buttonDrag, buttonEdit, textView)
                }
            }
        }
        // Thrown with the resource name rather than the raw integer id, so the message names the
        // layout entry.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
