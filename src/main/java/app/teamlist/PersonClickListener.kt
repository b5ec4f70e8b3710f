package app.teamlist

import a9.a_2
import android.view.View
import favourites.PreviewActions

/**
 * Mode must match the bound item type, or the cast throws on click.
 */
class PersonClickListener(
    private val callback: PreviewActions,
    private val binding: a_2<*, *>,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Mode 0 is bound to action items, any other mode to compact items
        when (mode) {
            0 -> {
                callback.onPersonClick((binding.item as ListItem.ActionPersonItem).person)
            }
            else -> {
                callback.onPersonClick((binding.item as ListItem.CompactPersonItem).person)
            }
        }
    }
}
