/*
 * Handles the delete button's click by passing the bound person's model, the item id and the
 * person's name to PreviewActions.openRelated. The item is read when the click happens.
 */
package app.teamlist

import a9.a_2
import android.view.View
import favourites.PreviewActions

class DeleteClickListener(
    private val callback: PreviewActions,
    private val binding: a_2<*, *>,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Mode 0 is bound to action items, any other mode to compact items
        when (mode) {
            0 -> {
                // TeamCardBinder passes mode 0, so this branch sees an ActionPersonItem.
                // ActionItemBinder passes 1 and reaches the other branch with a CompactPersonItem.
                // A mismatched item type makes the cast throw ClassCastException.
                val id = (binding.item as ListItem.ActionPersonItem).id
                callback.openRelated(
                    (binding.item as ListItem.ActionPersonItem).person.model,
                    id,
                    (binding.item as ListItem.ActionPersonItem).person.name
                )
            }
            else -> {
                val id = (binding.item as ListItem.CompactPersonItem).id
                callback.openRelated(
                    (binding.item as ListItem.CompactPersonItem).person.model,
                    id,
                    (binding.item as ListItem.CompactPersonItem).person.name
                )
            }
        }
    }
}
