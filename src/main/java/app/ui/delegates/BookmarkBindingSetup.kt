/*
 * Wires a bookmark holder once, when it is created: root click, root long click, the edit button
 * and the progress text. It then hands BookmarkBindFunction to the holder's bind. The listeners
 * read holder.item only at click time, so they act on whatever item is bound then.
 */
package app.ui.delegates

import app.bookmarks.BookmarkActions
import app.bookmarks.list.BookmarkListItem
import app.listener.ClickListener
import app.ui.binding.ItemBookmarkBinding
import app.ui.comments.MultiClickListener
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

public class BookmarkBindingSetup(
    private val callback: BookmarkActions,
) : Function1<a9.a_2<BookmarkListItem, ItemBookmarkBinding>, Unit> {
    override fun invoke(holder: a9.a_2<BookmarkListItem, ItemBookmarkBinding>) {
        val binding: ItemBookmarkBinding = holder.binding
        // define listeners
        binding.root.setOnClickListener(MultiClickListener(callback, 5,  holder))
        binding.root.setOnLongClickListener(BookmarkLongClickListener(holder, callback))
        // This argument order selects the edit action in BookmarkClickListener.
        binding.buttonEdit.setOnClickListener(BookmarkClickListener(callback, holder))
        binding.textViewProgress.setOnClickListener(ClickListener(holder, 16, callback))
        holder.bind(BookmarkBindFunction(holder))
    }
}
