/*
 * Binds the item_section_header layout to a LinearLayout root plus an ImageView and a TextView.
 * @JvmField exposes them to Java callers as plain fields, and @JvmStatic exposes the factories as
 * static methods. Both inflate overloads lead to bind, which resolves each child with the elvis
 * operator and throws the exception built by missingView as soon as one lookup returns null.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import ru.mangalib.lite.R

class SectionHeaderBinding(
    root: LinearLayout,
    @JvmField val imageMore: ImageView,
    @JvmField val textViewTitle: TextView,
) : ViewBinding {
    private val rootView: LinearLayout = root

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SectionHeaderBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SectionHeaderBinding {
            val root = inflater.inflate(R.layout.item_section_header, parent, false)
            if (attachToParent) {
                // The !! makes attachToParent = true with a null parent fail with a
                // NullPointerException before any view is added.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): SectionHeaderBinding {
            val imageMore = ViewBindings.findChildViewById<ImageView>(rootView, R.id.imageView_more) ?: throw missingView(rootView, R.id.imageView_more)
            val textViewTitle = ViewBindings.findChildViewById<TextView>(rootView, R.id.textView_title) ?: throw missingView(rootView, R.id.textView_title)
            return SectionHeaderBinding(
                root = rootView as LinearLayout,
                imageMore = imageMore,
                textViewTitle = textViewTitle,
            )
        }

        /**
         * Both lookups in bind share this helper, so the message has the same "Missing required
         * view with ID:" form as the other bindings in this package.
         */
        private fun missingView(rootView: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
