package adapterdelegates

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.ui.binding.ItemHeaderBinding
import app.ui.search.items.SearchItem

object SourceDelegateInit :
    Function1<AdapterDelegateViewBindingViewHolder<SearchItem.LoadMoreItem, ItemHeaderBinding>, Unit>
{
    override fun invoke(scope: AdapterDelegateViewBindingViewHolder<SearchItem.LoadMoreItem, ItemHeaderBinding>) {
        // Each holder gets its own binder, which captures that scope.
        scope.bind(SourceImageBinder(scope))
    }
}
