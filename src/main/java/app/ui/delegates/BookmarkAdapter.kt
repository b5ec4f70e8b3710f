/*
 * Manages a list of folder rows that the user can reorder by dragging up or down. Items go through
 * an async differ, and one delegate renders each FolderItem. That delegate gets the same
 * ItemTouchHelper the adapter exposes, and the helper's callback passes moves on through
 * onItemMove. While a row is held the callback paints it with the theme's surface colour, and
 * clearView removes that colour again.
 */
package app.ui.delegates

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.folders.FolderEditSheet
import app.folders.FolderItem
import app.sort.SwipeDragCallback
import app.util.ThemeUtils
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ru.mangalib.lite.R

public class BookmarkAdapter(
    callback: FolderEditSheet,
    private val onItemMove: (Int, Int) -> Unit,
    private val onEmptyClick: (() -> Unit)?,
) : AsyncListDifferDelegationAdapter<FolderItem>(BookmarkDiffCallback2()) {

    private inner class SwipeCallback : SwipeDragCallback(
        this@BookmarkAdapter,
        ItemTouchHelper.UP.or(ItemTouchHelper.DOWN),
        null,
        onItemMove,
    ) {
        /**
         * A drag ending reports ACTION_STATE_IDLE, so onEmptyClick, when given, acts as the
         * end-of-drag signal. Any other state means a row was just picked up, and its root gets
         * the surface colour.
         */
        override fun onSelectedChanged(p0: RecyclerView.ViewHolder?, p1: Int): Unit = when (p1) {
            ItemTouchHelper.ACTION_STATE_IDLE -> {
                onEmptyClick?.invoke()
                Unit
            }

            else -> {
                (p0 as? AdapterDelegateViewBindingViewHolder<*, *>)?.let { holder -> (holder.binding as ViewBinding).root.setBackgroundColor(ThemeUtils.resolveThemeAttr(holder.context, R.attr.colorSurface)) }
                Unit
            }
        }

        /**
         * The highlight is removed before the superclass runs, so the row is left with no
         * background at all.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Unit {
            (viewHolder as? a9.a_2<*, *>)?.let { holder ->
                (holder.binding as ViewBinding).root.run { background = null }
            }
            super.clearView(recyclerView, viewHolder)
        }
    }

    /**
     * init reads both lazies, so the callback and helper are built during construction. These
     * declarations must stay above init, or init would read a property that is still null.
     */
    private val callbackLazy = lazy { SwipeCallback() }
    private val touchHelperLazy = lazy { ItemTouchHelper(callbackLazy.value) }

    init {
        // The predicate accepts FolderItem entries only; the touch helper is shared with their
        // binder.
        delegatesManager.addDelegate(
            adapterDelegateViewBinding(
                FolderTileInflater,
                { p1, _, _ -> p1 is FolderItem },
                ParentViewHolderFactory,
                FolderDelegateBinder(touchHelperLazy.value, callback),
            )
        )
    }

    /** The drag helper of the rows, for the editor to attach to its list. */
    val touchHelper: ItemTouchHelper get() = touchHelperLazy.value

    /**
     * Assigning items hands the list to the differ, which computes the changes off the main thread
     * before the rows update.
     */
    fun submitItems(list: List<app.folders.FolderItem>) {
        items = list
    }
}
