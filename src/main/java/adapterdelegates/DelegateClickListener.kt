/*
 * Handles taps on two kinds of search rows, and which constructor built it picks the behaviour.
 * The person-row form (callback first) reads the bound divider item and reports its person to the
 * SearchListener. The show-more form (holder first) flips the item's expanded flag, relabels the
 * button and reports the new state with the item's position. The item is read from the holder at
 * click time, so a reused holder reports whatever item it holds at that moment.
 */
package adapterdelegates

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import android.view.View
import app.ui.search.SearchListener
import app.ui.binding.ButtonItemBinding
import app.ui.search.items.SearchItem
import a9.a_2

class DelegateClickListener : View.OnClickListener {

    private val callback: SearchListener
    /**
     * 0 sends clicks to the person callback and any other value to the show-more toggle. Only the
     * constructors set it.
     */
    private val action: Int
    private val holder: a_2<*, *>

    constructor(holder: AdapterDelegateViewBindingViewHolder<*, *>, callback: SearchListener) : super() {
        action = 1
        this.holder = holder
        this.callback = callback
    }

    constructor(callback: SearchListener, holder: AdapterDelegateViewBindingViewHolder<*, *>) : super() {
        action = 0
        this.callback = callback
        this.holder = holder
    }

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val userItem = holder.item as SearchItem.DividerItem
                callback.onPersonClicked(userItem.person)
            }
            else -> {
                val showMoreItem = holder.item as SearchItem.ShowMoreItem
                // The flag is kept on the item itself, so the next click toggles from the state
                // this one left.
                showMoreItem.expanded = !showMoreItem.expanded
                if (showMoreItem.expanded) {
                    (holder.binding as ButtonItemBinding).rootView.text = "скрыть"
                    callback.onChipCheckedChanged(showMoreItem.position, true)
                } else {
                    (holder.binding as ButtonItemBinding).rootView.text = "+ показать еще ${showMoreItem.count}"
                    callback.onChipCheckedChanged(showMoreItem.position, false)
                }
            }
        }
    }
}
