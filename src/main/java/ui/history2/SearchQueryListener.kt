package ui.history2

import androidx.appcompat.widget.SearchView
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ui.history.HistoryFragment

/** Filters the history as the search field's text changes; the text is kept on the header item for rebinds. */
class SearchQueryListener(
    private val scope: AdapterDelegateViewBindingViewHolder<*, *>,
    private val fragment: HistoryFragment
) : SearchView.OnQueryTextListener {

    override fun onQueryTextChange(newText: String): Boolean {
        (scope.item as HistoryItem.HeaderItem).title = newText
        fragment.setQuery(newText)
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        onQueryTextChange(query)
        return true
    }
}
