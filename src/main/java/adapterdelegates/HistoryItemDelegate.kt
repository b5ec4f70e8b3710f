/*
 * Sets up SearchUserBinding rows for SearchItem.SearchUserItem. It puts a ClickHandler built from
 * the listener, index 18 and the holder on the root. It then registers SearchUserBinder as the
 * step that fills the row for each item.
 */
package adapterdelegates

import app.listener.ClickHandler
import app.ui.binding.SearchUserBinding
import app.ui.search.SearchFragment
import app.ui.search.SearchListener
import app.ui.search.items.SearchItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class HistoryItemDelegate(clickListener: SearchFragment) :
    Function1<AdapterDelegateViewBindingViewHolder<SearchItem.SearchUserItem, SearchUserBinding>, Unit> {
    val clickListener: SearchListener = clickListener

    override fun invoke(
        holder: AdapterDelegateViewBindingViewHolder<SearchItem.SearchUserItem, SearchUserBinding>
    ) {
        // the shared click listener picks its action by the given index
        holder.binding.root.setOnClickListener(ClickHandler(clickListener, 18, holder))

        // This is registered once per holder. The binder reads holder.item each time it runs.
        holder.bind(SearchUserBinder(holder))
    }
}
