/*
 * Inflates the folder row layout and wraps its drag button, edit button and text view in a
 * FolderTileBinding. The lookups are nested in order, and missingId is advanced before each one so
 * the thrown message names the first absent view.
 */
package app.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.FolderTileBinding
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import com.google.android.material.button.MaterialButton
import ru.mangalib.lite.R

object FolderTileInflater : (LayoutInflater, ViewGroup) -> FolderTileBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): FolderTileBinding {
        val view = inflater.inflate(R.layout.item_folder, parent, false)
        // Id of the view being looked up, reported when it is missing
        var missingId = R.id.button_drag
        // The nullable cast lets a null result fall through to the error path rather than fail
        // here.
        val buttonDrag = z0_2.G(R.id.button_drag, view) as MaterialButton?
        if (buttonDrag != null) {
            missingId = R.id.button_edit
            val buttonEdit = z0_2.G(R.id.button_edit, view) as MaterialButton?
            if (buttonEdit != null) {
                missingId = R.id.textView
                val textView = z0_2.G(R.id.textView, view) as TextView?
                if (textView != null) {
                    // The root must be a ConstraintLayout for this cast to hold.
                    return FolderTileBinding(view as ConstraintLayout, buttonDrag, buttonEdit, textView)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
