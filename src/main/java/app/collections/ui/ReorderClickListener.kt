/*
 * Click listener with two actions. Type 0 passes the bound card's sortOrder and model to
 * removeCard. Any other type calls moveBlock with the block title's count and count + 1, so count
 * 2 gives moveBlock(2, 3). Each cast throws if the bound item has a different class.
 */
package app.collections.ui

import android.view.View
import app.adapter.AdapterDelegateScope
import app.ui.collections.ItemCallback

class ReorderClickListener(
    private val callback: ItemCallback,
    private val binding: AdapterDelegateScope<*, *>,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                callback.removeCard(
                    (binding.item as CollectionItem.Card).sortOrder,
                    (binding.item as CollectionItem.Card).model
                )
            }

            else -> {
                callback.moveBlock(
                    (binding.item as CollectionItem.EditingBlockTitle).count,
                    (binding.item as CollectionItem.EditingBlockTitle).count + 1
                )
            }
        }
    }
}
