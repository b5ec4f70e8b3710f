/*
 * On each bind, puts the item's stored text back into the SearchView without submitting it.
 */
package app.comments

import app.adapter.AdapterDelegateScope
import app.ui.binding.SearchItemBinding

class SearchQueryUpdater(
  private val holder: AdapterDelegateScope<CommentState.TextState, SearchItemBinding>,
) : Function1<List<*>, Unit> {

  override fun invoke(payloads: List<*>) {
    holder.binding.searchView.setQuery(holder.item.text, false)
  }
}
