/*
 * Sets up rows of LinearButtonBinding for SearchItem.HistoryItem, the same binding type that
 * HistoryHeaderInflater builds. Each holder passed in gets a ClickAction with index 3 and the
 * stored listener on buttonClear. No bind step is registered, so nothing is refreshed per item.
 */
package adapterdelegates

import app.ui.binding.LinearButtonBinding
import app.ui.common.ClickAction
import app.ui.search.SearchFragment
import app.ui.search.SearchListener
import app.ui.search.items.SearchItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class HistoryClearDelegate(clickListener: SearchFragment) :
    Function1<AdapterDelegateViewBindingViewHolder<SearchItem.HistoryItem, LinearButtonBinding>, Unit> {
    /**
     * Keeps the SearchFragment argument under its SearchListener type.
     */
    val clickListener: SearchListener = clickListener

    override fun invoke(
        holder: AdapterDelegateViewBindingViewHolder<SearchItem.HistoryItem, LinearButtonBinding>
    ) {
        // the shared click listener picks its action by the given index
        holder.binding.buttonClear.setOnClickListener(ClickAction(3, clickListener))
    }
}
