/*
 * Sets up TopMarginItem rows with a LoadingItemBinding. It adds no click handling and only
 * registers TopMarginBinder.
 */
package adapterdelegates

import app.ui.binding.LoadingItemBinding
import app.ui.search.items.SearchItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

object TopMarginDelegate :
    Function1<AdapterDelegateViewBindingViewHolder<SearchItem.TopMarginItem, LoadingItemBinding>, Unit> {
    override fun invoke(
        holder: AdapterDelegateViewBindingViewHolder<SearchItem.TopMarginItem, LoadingItemBinding>
    ) {
        // Each holder gets its own binder tied to that holder.
        holder.bind(TopMarginBinder(holder))
    }
}
