/*
 * Mirrors SearchView edits into the holder's TextState and the fragment's query, turning an empty
 * string into null so a cleared field means no query.
 */
package app.comments

import androidx.appcompat.widget.SearchView
import app.adapter.AdapterDelegateScope
import app.ui.binding.SearchItemBinding
import comments.CommentActionsListener

class SearchQueryListener(
  private val holder: AdapterDelegateScope<CommentState.TextState, SearchItemBinding>,
  private val callback: CommentActionsListener,
) : SearchView.OnQueryTextListener {

  override fun onQueryTextChange(newText: String): Boolean {
    val text = newText.ifEmpty { null }
    holder.item.text = text
    callback.setQuery(text)
    // Returning false lets SearchView keep its default handling.
    return false
  }

  override fun onQueryTextSubmit(query: String): Boolean {
    val text = query.ifEmpty { null }
    holder.item.text = text
    callback.setQuery(text)
    holder.binding.searchView.clearFocus()
    return false
  }
}
