/*
 * Bind step for TitleItem rows that copies the item's text into textView.
 */
package adapterdelegates

import app.ui.binding.ItemLabelBinding
import app.ui.search.items.SearchItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class ItemTitleBinder(val holder: AdapterDelegateViewBindingViewHolder<SearchItem.TitleItem, ItemLabelBinding>)
    : Function1<List<Any?>, Unit> {
    /**
     * Payloads are ignored, so every run is a full rebind.
     */
    override fun invoke(payloads: List<Any?>) {
        holder.binding.textView.setText(holder.item.text)
    }
}
