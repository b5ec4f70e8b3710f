package ui.history2

import app.ui.binding.SearchItemBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

/** Shows the header item's query in the search field when it differs from the text there. */
class SearchItemBindCallback(private val scope: AdapterDelegateViewBindingViewHolder<*, *>) : (List<Any>) -> Unit {
    override fun invoke(payloads: List<Any>) {
        val binding = scope.binding as SearchItemBinding
        val query = (scope.item as HistoryItem.HeaderItem).title.orEmpty()
        if (binding.searchView.query.toString() != query) binding.searchView.setQuery(query, false)
    }
}
