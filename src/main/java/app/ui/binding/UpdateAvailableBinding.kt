/*
 * Binds the item_update_available layout to typed view fields. Both inflate overloads build the
 * view tree and pass it to bind. bind requires four children to exist but keeps only the button
 * and the version text. The first missing id stops it with a NullPointerException naming that id.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import ru.mangalib.lite.R

class UpdateAvailableBinding(
    root: ConstraintLayout,
    @JvmField val button: MaterialButton,
    @JvmField val textViewVersion: TextView,
) : ViewBinding {
    private val rootView: ConstraintLayout = root

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): UpdateAvailableBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): UpdateAvailableBinding {
            // Passing parent with attachToRoot false lets the row take layout params from parent
            // while the call still returns the row itself; attaching is left to the addView below.
            val root = inflater.inflate(R.layout.item_update_available, parent, false)
            if (attachToParent) {
                // With attachToParent true, a null parent throws here.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): UpdateAvailableBinding {
            // Each lookup throws as soon as its id is absent, so the error names the first missing
            // view in this order.
            val button = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.button) ?: throw missingView(rootView, R.id.button)
            // The image and textView4 are looked up only to require that they exist; the binding
            // keeps no reference to them.
            val imageViewCheck = ViewBindings.findChildViewById<ImageView>(rootView, R.id.imageView) ?: throw missingView(rootView, R.id.imageView)
            val textView4Check = ViewBindings.findChildViewById<TextView>(rootView, R.id.textView4) ?: throw missingView(rootView, R.id.textView4)
            val textViewVersion = ViewBindings.findChildViewById<TextView>(rootView, R.id.textView_version) ?: throw missingView(rootView, R.id.textView_version)
            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return UpdateAvailableBinding(
                root = rootView as ConstraintLayout,
                button = button,
                textViewVersion = textViewVersion,
            )
        }

        private fun missingView(rootView: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
