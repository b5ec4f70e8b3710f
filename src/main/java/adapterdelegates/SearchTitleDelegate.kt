/*
 * Sets up ChipItem rows. A root click sends the whole item to onMediaClicked, and the delete
 * button sends only its media to onHistoryItemRemoved. SearchTitleBinder is then registered to
 * fill each item.
 */
package adapterdelegates

import app.ui.binding.SearchTitleBinding
import app.ui.search.SearchFragment
import app.ui.search.SearchListener
import app.ui.search.items.SearchItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class SearchTitleDelegate(clickListener: SearchFragment) :
    Function1<AdapterDelegateViewBindingViewHolder<SearchItem.ChipItem, SearchTitleBinding>, Unit> {
    val clickListener: SearchListener = clickListener

    override fun invoke(
        holder: AdapterDelegateViewBindingViewHolder<SearchItem.ChipItem, SearchTitleBinding>
    ) {
        val binding = holder.binding

        // Both lambdas read holder.item when they are clicked, so they follow rebinding without
        // being set again.
        binding.root.setOnClickListener { clickListener.onMediaClicked(holder.item) }
        binding.buttonDelete.setOnClickListener { clickListener.onHistoryItemRemoved(holder.item.media) }

        holder.bind(SearchTitleBinder(holder))
    }
}
