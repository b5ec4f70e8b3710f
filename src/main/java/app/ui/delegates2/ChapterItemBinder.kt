package app.ui.delegates2

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.catalog.item.CatalogItem
import app.detail.MediaActionsListener
import app.ui.binding.CatalogTeamItemBinding

class ChapterItemBinder constructor(private val listener: MediaActionsListener) :
    (AdapterDelegateViewBindingViewHolder<*, *>) -> Unit {

    override fun invoke(adapter: AdapterDelegateViewBindingViewHolder<*, *>) {
        // The cast throws ClassCastException if this binder is paired with any other binding type.
        val binding = adapter.binding as CatalogTeamItemBinding
        binding.root.setOnClickListener(ItemClickDispatcher(listener, 0, adapter))
        @Suppress("UNCHECKED_CAST")
        adapter.bind(StatsBindingLambda(adapter as AdapterDelegateViewBindingViewHolder<CatalogItem.TeamItem, CatalogTeamItemBinding>))
    }

}
