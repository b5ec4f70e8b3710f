package app.sort

import androidx.recyclerview.widget.RecyclerView
import app.recycler.DraggableAdapter
import app.recycler.moveItem

/**
 * Item touch callback that allows optional view type filtering and move callbacks.
 *
 * @param adapter The [DraggableAdapter] to operate on.
 * @param dragDirs The movement flags passed to the base callback.
 * @param allowedViewTypes Optional array of view types that can participate in dragging.
 * @param onMoved Optional callback invoked when items move, receives the source and target binding adapter positions.
 * @param notifyOnMove Whether to move the item in the adapter.
 */
public open class SwipeDragCallback(
    private val adapter: DraggableAdapter<*>,
    dragDirs: Int,
    protected val allowedViewTypes: IntArray? = null,
    protected val onMoved: ((fromPosition: Int, toPosition: Int) -> Unit)? = null,
    private val notifyOnMove: Boolean = true,
) : androidx.recyclerview.widget.ItemTouchHelper.SimpleCallback(dragDirs, 0) {

    /**
     * When allowedViewTypes is null, any source passes. Otherwise only a listed source view type
     * passes. dest is not checked here.
     */
    final override fun canDropOver(
        rv: RecyclerView,
        source: RecyclerView.ViewHolder,
        dest: RecyclerView.ViewHolder,
    ): Boolean = allowedViewTypes == null || source.itemViewType in allowedViewTypes

    /**
     * Fixed to false and final, like isLongPressDragEnabled below, so subclasses cannot turn these on.
     */
    final override fun isItemViewSwipeEnabled(): Boolean = false

    final override fun isLongPressDragEnabled(): Boolean = false

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        // Check view type compatibility
        if (allowedViewTypes != null) {
            // Both ends must be allowed types. One disallowed side rejects the move before the
            // adapter or onMoved is touched.
            if (source.itemViewType !in allowedViewTypes || target.itemViewType !in allowedViewTypes) {
                return false
            }
        }

        // Optionally move the item in the adapter
        if (notifyOnMove) {
            // The adapter move uses absolute positions, while onMoved gets binding-adapter
            // positions. These differ when this adapter is nested inside a concatenated adapter.
            adapter.moveItem(
                source.absoluteAdapterPosition,
                target.absoluteAdapterPosition,
            )
        }

        // Invoke optional callback with binding adapter positions
        onMoved?.invoke(source.bindingAdapterPosition, target.bindingAdapterPosition)

        return true
    }

    final override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
