package app.collections.ui

import android.view.View
import app.adapter.AdapterDelegateScope
import app.ui.collections.ItemCallback

class CallbackClickListener(
    private val callback: ItemCallback,
    private val binding: AdapterDelegateScope<*, *>,
    private val type: Int
) : View.OnClickListener {

    // type 0 is the "add card" item, any other value an editing block title
    override fun onClick(view: View) {
        // The bound item must match the type, or the cast throws ClassCastException at click time.
        when (type) {
            0 -> {
                callback.add((binding.item as CollectionItem.CardAdd).rowIndex)
            }

            else -> {
                callback.editBlockTitle((binding.item as CollectionItem.EditingBlockTitle).count)
            }
        }
    }
}
