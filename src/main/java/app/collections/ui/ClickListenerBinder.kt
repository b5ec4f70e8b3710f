/*
 * Wires a collection card's views to their handlers. A tap on the card, the delete button, a touch
 * on the drag handle and a long press each get their own listener, all sharing the same holder and
 * callback. The drawing done on each bind is handed to CollectionItemBinder.
 */
package app.collections.ui

import androidx.recyclerview.widget.ItemTouchHelper
import app.ui.binding.BookItemBinding
import app.ui.collections.ItemCallback
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

public class ClickListenerBinder(
    public val callback: ItemCallback,
    public val itemTouchHelper: ItemTouchHelper
) : Function1<AdapterDelegateViewBindingViewHolder<CollectionItem.Card, BookItemBinding>, Unit> {

    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<CollectionItem.Card, BookItemBinding>) {
        val binding = holder.binding
        val item = binding.root
        item.setOnClickListener(MediaClickListener(holder, callback))
        val buttonDelete = binding.buttonDelete
        buttonDelete.setOnClickListener(ReorderClickListener(callback, holder, 0))
        val buttonDrag = binding.buttonDrag
        buttonDrag.setOnTouchListener(TouchDragListener(itemTouchHelper, holder))
        // Mode 0 makes the long-press listener treat itemTouchHelper as its drag target.
        item.setOnLongClickListener(ItemLongClickListener(0, holder, itemTouchHelper))
        holder.bind(CollectionItemBinder(holder))
    }
}
