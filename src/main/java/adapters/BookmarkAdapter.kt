/*
 * Renders a bookmarks tab by handing each item to one of six view-binding delegates, while
 * BookmarkDiffCallback lets the differ compute changes off the main thread. The init block
 * registers the delegates. For each item the manager picks the first registered delegate whose
 * predicate accepts it, so the order counts wherever two predicates overlap. New contents arrive
 * only through submit or clear, which both go to setItems and run their callback after the differ
 * commits.
 */
package adapters

import app.bookmarks.BookmarksFragment
import app.bookmarks.list.BookmarkListItem
import app.ui.binding.ItemStateLoadingBinding
import app.ui.delegates.BookmarkBindingFactory
import app.ui.delegates.BookmarkBindingInflater
import app.ui.delegates.BookmarkBindingSetup
import app.ui.delegates.BookmarkDiffCallback
import app.ui.delegates.BookmarkParentInflater
import app.ui.delegates.BookmarkTileInflater
import app.ui.delegates.EmptyDelegateBinder
import app.ui.delegates.EmptyDelegateConfig
import app.ui.delegates.ErrorDelegateBinder
import app.ui.delegates.ErrorInflater
import app.ui.delegates.ErrorTypePredicate
import app.ui.delegates.FolderClickBinder
import app.ui.delegates.GenericInflater
import app.ui.delegates.IsCheckedBookmarkItemPredicate
import app.ui.delegates.IsSpacerItemPredicate
import app.ui.delegates.IsUncheckedBookmarkItemPredicate
import app.ui.delegates.OtherTypePredicate
import app.ui.delegates.ParentHolderCreator
import app.ui.delegates.ParentLayoutCreator
import app.ui.delegates.TextDelegateBinder
import app.ui.delegates.TextTypePredicate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/**
 * The list of one bookmarks tab: list rows, grid tiles, a message label, the error row and the
 * loading rows. Row actions go to the bookmarks screen (actions); the error row's buttons to
 * handler.
 */
class BookmarkAdapter(
    actions: BookmarksFragment,
    handler: BookmarksFragment,
) : AsyncListDifferDelegationAdapter<BookmarkListItem>(BookmarkDiffCallback()) {
    init {
        // Items IsUncheckedBookmarkItemPredicate accepts are bound by BookmarkBindingSetup, which
        // gets actions for the row's clicks.
        delegatesManager.addDelegate(
            adapterDelegateViewBinding(BookmarkBindingInflater, IsUncheckedBookmarkItemPredicate(), BookmarkParentInflater, BookmarkBindingSetup(actions))
        )
        // Items IsCheckedBookmarkItemPredicate accepts use the tile inflater, with
        // FolderClickBinder holding actions.
        delegatesManager.addDelegate(
            adapterDelegateViewBinding(BookmarkTileInflater, IsCheckedBookmarkItemPredicate(), BookmarkParentInflater, FolderClickBinder(actions))
        )
        delegatesManager.addDelegate(
            adapterDelegateViewBinding(GenericInflater, TextTypePredicate(), ParentHolderCreator, TextDelegateBinder)
        )
        // The error row is the only delegate given handler.
        delegatesManager.addDelegate(
            adapterDelegateViewBinding(ErrorInflater, ErrorTypePredicate(), ParentLayoutCreator, ErrorDelegateBinder(handler))
        )
        // Empty and spacer items share BookmarkBindingFactory and ItemStateLoadingBinding and
        // differ only in predicate and binder; the explicit type arguments name each one's item
        // class.
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<BookmarkListItem.EmptyItem, BookmarkListItem, ItemStateLoadingBinding>(BookmarkBindingFactory, OtherTypePredicate(), BookmarkParentInflater, EmptyDelegateBinder)
        )
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<BookmarkListItem.SpacerItem, BookmarkListItem, ItemStateLoadingBinding>(BookmarkBindingFactory, IsSpacerItemPredicate(), BookmarkParentInflater, EmptyDelegateConfig)
        )
    }

    /** Empties the list; onCommitted runs once that is on screen. */
    fun clear(onCommitted: Runnable?) = setItems(null, onCommitted)

    /** Shows list; onCommitted runs once the list is on screen. */
    fun submit(list: List<BookmarkListItem>, onCommitted: Runnable) = setItems(list, onCommitted)
}
