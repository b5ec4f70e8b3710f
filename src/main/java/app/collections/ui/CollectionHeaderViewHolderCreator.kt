/*
 * Inflates the collection create header layout unattached and builds a CollectionCreateBinding
 * from its LinearLayout root and five children: description editor, name field, editor toolbar,
 * type frame and type label. Lookups run in that order, with id set just before each one. The
 * first missing child ends the chain, and its resource name goes into the thrown
 * NullPointerException.
 */
package app.collections.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.ui.binding.CollectionCreateBinding
import com.google.android.material.textfield.TextInputEditText
import ru.zenvavo.ui.widgets.edittext.EditTextFormattingView
import ru.zenvavo.ui.widgets.edittext.EditorToolbarView
import ru.mangalib.lite.R

object CollectionHeaderViewHolderCreator : (LayoutInflater, ViewGroup) -> CollectionCreateBinding {

    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
    ): CollectionCreateBinding {
        val view = layoutInflater.inflate(R.layout.item_collection_create_header, parent, false)
        // id of the child being looked up, reported if it is missing
        var id = R.id.editText_formatting_desc
        val editTextFormatting = ViewBindings.findChildViewById<EditTextFormattingView>(view, id)
        if (editTextFormatting != null) {
            id = R.id.editText_name
            val editTextName = ViewBindings.findChildViewById<TextInputEditText>(view, id)
            if (editTextName != null) {
                id = R.id.editorToolbar
                val editorToolbar = ViewBindings.findChildViewById<EditorToolbarView>(view, id)
                if (editorToolbar != null) {
                    id = R.id.frame_type
                    val frameType = ViewBindings.findChildViewById<LinearLayout>(view, id)
                    if (frameType != null) {
                        id = R.id.textView_type
                        val textViewType = ViewBindings.findChildViewById<TextView>(view, id)
                        if (textViewType != null) {
                            // Arguments are positional, so their order must follow the
                            // CollectionCreateBinding constructor; the root cast throws if the
                            // layout root is not a LinearLayout.
                            return CollectionCreateBinding(
                                view as LinearLayout,
                                editTextFormatting,
                                editTextName,
                                editorToolbar,
                                frameType,
                                textViewType
                            )
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup. For example, if editorToolbar is absent, id still
        // holds R.id.editorToolbar, so the message names that id.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
