package app.ui.delegates2

import a9.a_2
import app.detail.MediaActionsListener
import app.ui.binding.CatalogTeamItemBinding

class ChapterItemBinder constructor(private val listener: MediaActionsListener) :
    (a_2<*, *>) -> Unit {

    override fun invoke(adapter: a_2<*, *>) {
        // The cast throws ClassCastException if this binder is paired with any other binding type.
        val binding = adapter.b as CatalogTeamItemBinding
        binding.root.setOnClickListener(ItemClickDispatcher(listener, 0, adapter))
        adapter.f(StatsBindingLambda(adapter))
    }

}
