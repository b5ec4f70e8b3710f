package app.ui.delegates2

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.detail.MediaActionsListener
import app.ui.binding.CatalogTeamItemBinding

class ChapterItemBinder constructor(private val listener: MediaActionsListener) :
    (AdapterDelegateViewBindingViewHolder<*, *>) -> Unit {

    override fun invoke(adapter: AdapterDelegateViewBindingViewHolder<*, *>) {
        // The cast throws ClassCastException if this binder is paired with any other binding type.
        val binding = adapter.binding as CatalogTeamItemBinding
        binding.root.setOnClickListener(ItemClickDispatcher(listener, 0, adapter))
        adapter.bind(StatsBindingLambda(adapter))
    }

}
