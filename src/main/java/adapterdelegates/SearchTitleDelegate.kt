package adapterdelegates

import app.ui.binding.SearchTitleBinding
import app.ui.comments.MultiClickListener
import app.ui.delegates2.ItemClickDispatcher
import app.ui.search.SearchFragment
import app.ui.search.SearchListener
import app.ui.search.items.SearchItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

/**
 * Runs once per created holder: listeners are set here, and the binder fills per-item values on
 * each bind.
 */
class SearchTitleDelegate(clickListener: SearchFragment) :
    Function1<AdapterDelegateViewBindingViewHolder<SearchItem.ChipItem, SearchTitleBinding>, Unit> {
    val clickListener: SearchListener = clickListener

    override fun invoke(
        holder: AdapterDelegateViewBindingViewHolder<SearchItem.ChipItem, SearchTitleBinding>
    ) {
        val binding = holder.binding

        // the shared click listeners pick their action by the given index
        binding.root.setOnClickListener(ItemClickDispatcher(clickListener, 17, holder))
        // The button has its own listener, so a tap on it is handled here and does not reach the
        // row listener.
        binding.buttonDelete.setOnClickListener(MultiClickListener(clickListener, 11, holder))

        holder.bind(SearchTitleBinder(holder))
    }
}
