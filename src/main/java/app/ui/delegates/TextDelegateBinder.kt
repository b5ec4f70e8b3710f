/*
 * Binds a section label row by setting the root view's text to the item's title on each bind.
 */
package app.ui.delegates

import app.adapter.AdapterDelegateScope
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.bookmarks.list.BookmarkListItem
import app.ui.binding.ItemLabelBinding

object TextDelegateBinder : (AdapterDelegateScope<BookmarkListItem.SectionItem, ItemLabelBinding>) -> Unit {
    override fun invoke(scope: AdapterDelegateScope<BookmarkListItem.SectionItem, ItemLabelBinding>) {
        scope.bind {
            val view = scope.binding.root
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the label fills the list's height. The
            // root must carry RecyclerView.LayoutParams, or this cast fails.
            view.updateLayoutParams<RecyclerView.LayoutParams> { height = -1 }
            view.text = scope.item.title
        }
    }
}
