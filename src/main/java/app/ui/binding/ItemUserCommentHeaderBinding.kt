/*
 * Wraps the item_user_comment_header layout in a ViewBinding whose fields are typed references to
 * its children: a LinearLayout root holding two MaterialButtons, an inner LinearLayout and a
 * TextView. Both inflate overloads end in bind. bind looks up each child by id under the root and
 * throws before construction if any is absent, so an instance from bind has every field set.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import ru.mangalib.lite.R

class ItemUserCommentHeaderBinding(
    root: LinearLayout,
    @JvmField val buttonSearchTitle: MaterialButton,
    @JvmField val buttonTitle: MaterialButton,
    @JvmField val layoutTitle: LinearLayout,
    @JvmField val textViewCount: TextView,
) : ViewBinding {
    /**
     * Private and reached only through getRoot, which narrows the ViewBinding return type to
     * LinearLayout.
     */
    private val rootView: LinearLayout = root

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemUserCommentHeaderBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemUserCommentHeaderBinding {
            // Passing parent lets the inflater build layout params that suit it. False keeps the
            // returned view as the layout root; with true the inflater would return parent, and
            // bind would search and cast the wrong view.
            val root = inflater.inflate(R.layout.item_user_comment_header, parent, false)
            if (attachToParent) {
                // If attachToParent is true and parent is null, this fails with a
                // NullPointerException from !!.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ItemUserCommentHeaderBinding {
            // Lookups run in field order and stop at the first absent id, so the exception names
            // only that one.
            val buttonSearchTitle = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.button_search_title) ?: throw missingView(rootView, R.id.button_search_title)
            val buttonTitle = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.button_title) ?: throw missingView(rootView, R.id.button_title)
            val layoutTitle = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.layout_title) ?: throw missingView(rootView, R.id.layout_title)
            val textViewCount = ViewBindings.findChildViewById<TextView>(rootView, R.id.textView_count) ?: throw missingView(rootView, R.id.textView_count)
            return ItemUserCommentHeaderBinding(
                root = rootView as LinearLayout,
                buttonSearchTitle = buttonSearchTitle,
                buttonTitle = buttonTitle,
                layoutTitle = layoutTitle,
                textViewCount = textViewCount,
            )
        }

        private fun missingView(rootView: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
