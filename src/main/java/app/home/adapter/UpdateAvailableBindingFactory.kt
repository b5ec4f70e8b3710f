/*
 * Inflates the update-available layout without attaching it and builds an UpdateAvailableBinding
 * from its button and version text. It also requires the imageView and textView4 views to exist,
 * though the binding does not keep them. A missing view throws a NullPointerException naming that
 * view.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.UpdateAvailableBinding
import com.google.android.material.button.MaterialButton
import ru.mangalib.lite.R

object UpdateAvailableBindingFactory : (LayoutInflater, ViewGroup) -> UpdateAvailableBinding {

    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
    ): UpdateAvailableBinding {
        val view = layoutInflater.inflate(R.layout.item_update_available, parent, false)

        // Tracks the id of the first required view that could not be found.
        var missingId = R.id.button
        val button = view.findViewById<MaterialButton>(R.id.button)
        if (button != null) {
            missingId = R.id.imageView
            if (view.findViewById<ImageView>(R.id.imageView) != null) {
                // Each missingId step is set before its lookup. The checks run in the order
                // button, imageView, textView4, textView_version, so the first absent view in that
                // order is the one reported.
                missingId = R.id.textView4
                if (view.findViewById<TextView>(R.id.textView4) != null) {
                    missingId = R.id.textView_version
                    val textViewVersion = view.findViewById<TextView>(R.id.textView_version)
                    if (textViewVersion != null) {
                        // The root is cast to ConstraintLayout; any other root type throws
                        // ClassCastException.
                        return UpdateAvailableBinding(
                            root = view as ConstraintLayout,
                            button = button,
                            textViewVersion = textViewVersion,
                        )
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
