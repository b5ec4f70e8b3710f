/*
 * Handles a click by flipping the expanded flag of the row's item, hiding the linear layout while
 * expanded is true, then calling onRetry on the listener. type 0 treats the item as a
 * CatalogItem.Spinner, and any other value treats it as a BookmarkListItem.PlaceholderItem. In
 * both cases the binding must be an ErrorItemBinding.
 */
package app.ui.delegates2

import a9.a_2
import android.view.View
import androidx.core.view.isGone
import app.bookmarks.list.BookmarkListItem
import app.catalog.item.CatalogItem
import app.ui.binding.ErrorItemBinding
import ui.util.BackPressHandler

class ExpandToggleListener constructor(
    private val holder: a_2<*, *>,
    private val listener: BackPressHandler,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            // Example: expanded false becomes true, so the layout is gone; a second click makes it
            // visible again.
            0 -> {
                (holder.item as CatalogItem.Spinner).expanded =
                    !(holder.item as CatalogItem.Spinner).expanded
                (holder.binding as ErrorItemBinding).linearLayout.isGone =
                    (holder.item as CatalogItem.Spinner).expanded

                listener?.onRetry()
            }

            else -> {
                (holder.item as BookmarkListItem.PlaceholderItem).expanded =
                    !(holder.item as BookmarkListItem.PlaceholderItem).expanded
                (holder.binding as ErrorItemBinding).linearLayout.isGone =
                    (holder.item as BookmarkListItem.PlaceholderItem).expanded

                listener?.onRetry()
            }
        }
    }

}
