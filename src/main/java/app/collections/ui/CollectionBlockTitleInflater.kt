/*
 * Inflates the block-title layout without attaching it to the parent and builds a
 * BlockTitleBinding from its root and four required children. The children are looked up one at a
 * time in a fixed order. The first one missing stops the search and ends in an exception that
 * names its resource.
 */
package app.collections.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.BlockTitleBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import android.widget.LinearLayout
import ru.mangalib.lite.R

public object CollectionBlockTitleInflater : Function2<LayoutInflater,ViewGroup,BlockTitleBinding> {
    override fun invoke(parent: LayoutInflater, item: ViewGroup): BlockTitleBinding {
        val view = parent.inflate(R.layout.item_collection_block_title, item, false)
        // missingId always holds the ID just searched for, so the exception reports exactly the
        // view that was absent; if button_up is missing, editText is never looked up.
        var missingId = R.id.button_delete
        val buttonDelete = view.findViewById<MaterialButton>(missingId)
        if (buttonDelete != null) {
            missingId = R.id.button_down
            val buttonDown = view.findViewById<MaterialButton>(missingId)
            if (buttonDown != null) {
                missingId = R.id.button_up
                val buttonUp = view.findViewById<MaterialButton>(missingId)
                if (buttonUp != null) {
                    missingId = R.id.editText
                    val editText = view.findViewById<TextInputEditText>(missingId)
                    if (editText != null) {
                        // The root must be a LinearLayout; any other root type fails this cast
                        // with a ClassCastException.
                        val binding = BlockTitleBinding(
                            view as LinearLayout,
                            buttonDelete,
                            buttonDown,
                            buttonUp,
                            editText
                        )
                        return binding
                    }
                }
            }
        }
        throw NullPointerException(("Missing required view with ID: ") + view.getResources().getResourceName(missingId))
    }
}
