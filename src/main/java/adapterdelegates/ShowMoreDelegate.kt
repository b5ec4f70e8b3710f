/*
 * Sets up ShowMoreItem rows. The root gets a DelegateClickListener built from the holder and the
 * listener, and ShowMoreBinder is registered for the per-item label and styling.
 */
package adapterdelegates

import app.ui.binding.ButtonItemBinding
import app.ui.search.SearchFragment
import app.ui.search.SearchListener
import app.ui.search.items.SearchItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class ShowMoreDelegate(clickListener: SearchFragment) :
    Function1<AdapterDelegateViewBindingViewHolder<SearchItem.ShowMoreItem, ButtonItemBinding>, Unit> {
    /**
     * Keeps the SearchFragment argument under its SearchListener type.
     */
    val clickListener: SearchListener = clickListener

    override fun invoke(
        holder: AdapterDelegateViewBindingViewHolder<SearchItem.ShowMoreItem, ButtonItemBinding>
    ) {

        // The holder itself is handed over, not its current item.
        holder.binding.root.setOnClickListener(
            DelegateClickListener(
                holder,
                clickListener
            )
        )

        holder.bind(ShowMoreBinder(holder))
    }
}
