/*
 * Binds a header row from the holder it was built with: each invoke copies the current item's
 * title into the label and shows the button only when the item is pinned, ignoring the payload
 * list.
 */
package app.teamlist

import android.view.View
import app.ui.binding.LabelWithButtonBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class ButtonItemBinder(private val delegate: AdapterDelegateViewBindingViewHolder<ListItem.HeaderItem, LabelWithButtonBinding>) : Function1<List<Any>, Unit> {
    override fun invoke(item: List<Any>) {
        with(delegate.binding){
            with(delegate.item){
                textView.text = title
                button.visibility = if (pinned) View.VISIBLE else View.GONE
            }
        }
    }
}
