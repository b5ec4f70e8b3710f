package app.recycler

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import java.util.Collections

/** A list adapter whose rows the user can drag to reorder (SwipeDragCallback moves them). */
typealias DraggableAdapter<T> = AsyncListDifferDelegationAdapter<T>

/** Moves the row at from to to, one step at a time, and submits the reordered list. */
@Suppress("UNCHECKED_CAST")
fun DraggableAdapter<*>.moveItem(from: Int, to: Int) {
    val list = items?.toMutableList() ?: return
    if (from !in list.indices || to !in list.indices) return
    if (from < to) for (i in from until to) Collections.swap(list, i, i + 1)
    else for (i in from downTo to + 1) Collections.swap(list, i, i - 1)
    (this as DraggableAdapter<Any?>).items = list
}
