package adapterdelegates

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import android.view.View
import callbacks.SearchCallback
import app.ui.binding.ButtonItemBinding
import items.SearchItem

/**
 * Argument order picks the action: callback first gives action 0, the person click, and holder
 * first gives action 1, the show-more toggle.
 */
class DelegateClickListener : View.OnClickListener {

    private val callback: SearchCallback
    private val action: Int
    private val holder: AdapterDelegateViewBindingViewHolder<*, *>

    constructor(holder: AdapterDelegateViewBindingViewHolder<*, *>, callback: SearchCallback) : super() {
        action = 1
        this.holder = holder
        this.callback = callback
    }

    constructor(callback: SearchCallback, holder: AdapterDelegateViewBindingViewHolder<*, *>) : super() {
        action = 0
        this.callback = callback
        this.holder = holder
    }

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val userItem = holder.item as SearchItem.DividerItem
                callback.onPersonClick(userItem.person)
            }
            else -> {
                val showMoreItem = holder.item as SearchItem.ShowMoreItem
                showMoreItem.expanded = !showMoreItem.expanded
                // The expanded flag lives on the item, so the label and the selection always
                // follow the value just flipped.
                if (showMoreItem.expanded) {
                    (holder.binding as ButtonItemBinding).root.text = "скрыть"
                    callback.setItemSelected(showMoreItem.position, true)
                } else {
                    (holder.binding as ButtonItemBinding).root.text = "+ показать еще ${showMoreItem.count}"
                    callback.setItemSelected(showMoreItem.position, false)
                }
            }
        }
    }
}
