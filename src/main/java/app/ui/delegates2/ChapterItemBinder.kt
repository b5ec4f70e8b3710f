/*
 * Sets up a team row from an a_2: a click on the root view goes to ItemClickDispatcher with the
 * listener and type 0, and StatsBindingLambda is registered as the bind step.
 */
package app.ui.delegates2

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.catalog.item.CatalogItem
import app.detail.MediaActionsListener
import app.ui.binding.CatalogTeamItemBinding
import a9.a_2

class ChapterItemBinder constructor(private val listener: MediaActionsListener) :
    (a_2<*, *>) -> Unit {

    override fun invoke(adapter: a_2<*, *>) {
        // The binding must be a CatalogTeamItemBinding; any other binding makes this cast throw.
        val binding = adapter.binding as CatalogTeamItemBinding
        binding.root.setOnClickListener(ItemClickDispatcher(listener, 0, adapter))
        @Suppress("UNCHECKED_CAST")
        adapter.bind(StatsBindingLambda(adapter as AdapterDelegateViewBindingViewHolder<CatalogItem.TeamItem, CatalogTeamItemBinding>))
    }

}
