/*
 * Inflates the collection card layout unattached and builds a BookItemBinding from its root and
 * children. Each required child is looked up by id in turn. The id variable is updated before each
 * lookup, so a null result falls through to the end and throws with that id's resource name. The
 * children at cardView and textView_card are only checked to exist and are not passed to the
 * binding.
 */
package app.collections.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ui.binding.BookItemBinding
import com.google.android.material.button.MaterialButton
import ru.zenvavo.ui.widgets.CoverImageView
import ru.mangalib.lite.R

object CollectionCardViewHolderCreator : (LayoutInflater, ViewGroup) -> BookItemBinding {

    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
    ): BookItemBinding {
        val view = layoutInflater.inflate(R.layout.item_collection_card, parent, false)
        // id of the child being looked up, reported if it is missing
        var id = R.id.button_delete
        val buttonDelete = ViewBindings.findChildViewById<MaterialButton>(view, id)
        if (buttonDelete != null) {
            id = R.id.button_drag
            val buttonDrag = ViewBindings.findChildViewById<MaterialButton>(view, id)
            if (buttonDrag != null) {
                id = R.id.cardView
                // Presence check only: a missing cardView still aborts with its name, but no
                // reference is kept.
                if (ViewBindings.findChildViewById<FrameLayout>(view, id) != null) {
                    id = R.id.imageView
                    val imageView = ViewBindings.findChildViewById<CoverImageView>(view, id)
                    if (imageView != null) {
                        id = R.id.linearLayout4
                        val linearLayout4 = ViewBindings.findChildViewById<LinearLayout>(view, id)
                        if (linearLayout4 != null) {
                            id = R.id.textView_card
                            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                id = R.id.textView_rating
                                val textViewRating = ViewBindings.findChildViewById<TextView>(view, id)
                                if (textViewRating != null) {
                                    id = R.id.textView_title
                                    val textViewTitle = ViewBindings.findChildViewById<TextView>(view, id)
                                    if (textViewTitle != null) {
                                        // Arguments are positional, so their order must follow the
                                        // BookItemBinding constructor; the root cast throws if the
                                        // layout root is not a ConstraintLayout.
                                        return BookItemBinding(
                                            view as ConstraintLayout,
                                            buttonDelete,
                                            buttonDrag,
                                            imageView,
                                            linearLayout4,
                                            textViewRating,
                                            textViewTitle
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if textView_rating is absent, id
        // still holds R.id.textView_rating, and getResourceName gives its package:type/entry name
        // for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
