/*
 * Handles a long press on a list row in one of two modes chosen by the constructor, casting target
 * and holder.item to the types that mode needs.
 */
package app.collections.ui

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import app.bookmarks.BookmarkActions
import app.bookmarks.list.BookmarkListItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

public class ItemLongClickListener(
    private val mode : Int,
    public val holder: AdapterDelegateViewBindingViewHolder<*,*>,
    public val target: Any
) : View.OnLongClickListener{

    // mode 0 drags a collection card, any other mode reports a checked bookmark
    override fun onLongClick(view: View): Boolean {
        when (mode) {
            0 -> {
                // In mode 0, target must be an ItemTouchHelper and the item a Card, or these casts
                // throw ClassCastException.
                val itemTouchHelper = target as ItemTouchHelper
                val card = holder.item as CollectionItem.Card
                if (card.selected) {
                    itemTouchHelper.startDrag(holder)
                    return true
                } else {
                    // Returning false leaves the long press unconsumed.
                    return false
                }
            }
            else -> {
                val t = target as BookmarkActions
                if (!(holder.item as BookmarkListItem.CheckedBookmarkItem).checked) {
                    // An unchecked bookmark is ignored, and the press is not consumed.
                    return false
                }
                t.onItemLongClick((holder.item as BookmarkListItem.CheckedBookmarkItem).model)
            }
        }
        return true
    }
}
