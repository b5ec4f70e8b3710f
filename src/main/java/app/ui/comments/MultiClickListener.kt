/*
 * One OnClickListener type shared by many screens. actionType picks a branch, and that branch
 * casts target and data to the types it needs, so a mismatched pair throws ClassCastException on
 * click. Most branches forward the bound item or a field of it to a callback interface. Others act
 * directly on dialogs, views, caches or the item itself, as in cache clearing, genre-filter
 * toggling and toggle-group selection. Any actionType outside 0 to 15 falls through to the
 * pagination-sheet branch.
 */
package app.ui.comments

import android.view.View
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import app.adapter.AdapterDelegateScope
import app.bookmarks.BookmarkActions
import app.bookmarks.list.BookmarkListItem
import app.comments2.CommentsView
import app.details.DetailsPresenter
import app.folders.ColorPickerDialog
import app.injection.generated.ReviewFragment
import app.injection.generated.ReviewVoteUpdater
import app.navigation.findRouter
import app.notifications.ItemActionListener
import app.settings.DataAndMemoryFragment
import app.ui.binding.ColorPickerBinding
import app.ui.binding.FragmentDataAndMemoryBinding as DataAndMemoryBinding
import app.ui.binding.PaginationSheetBinding
import databinding.ReviewBinding
import app.ui.search.SearchListener
import app.ui.search.items.SearchItem
import app.ui.sheet.PaginationSheetDialog
import app.ignore.IgnoreItemListener
import app.ignore2.IgnoreItem
import app.reader.adapter.ReaderItem
import com.bumptech.glide.Glide
import com.github.terrakok.cicerone.androidx.FragmentScreen
import comment.item.CommentItem
import filters.FilterItem
import filters.SourceItemView
import faq.FaqBottomSheet
import faq.FAQContentFragment
import faq.VoteUpdateListener
import ru.mangalib.lite.R
import app.feed.adapter.FeedItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.transport.CallbackDispatcher
import reader.comments.ClickListener
import notification.ui.NotificationItem
import person.viewmodel.PersonsSheetFragment
import ui.reader.ChapterCallback
import ru.zenvavo.client.model.review.ExtendedReview
import ru.zenvavo.ui.preview.person.Person
import ru.zenvavo.ui.widgets.ButtonToggleGroup

class MultiClickListener(
        private val target: Any,
        private val actionType: Int,
        private val data: Any
) : View.OnClickListener {

    /**
     * Fixes actionType at 7 and takes data first and target second, which maps onto the
     * ChapterCallback branch.
     */
    constructor(data: AdapterDelegateScope<*, *>, target: ChapterCallback) : this(target, 7, data)

    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                // These bare casts work as smart casts: after them, target and data are used with
                // the branch's types without casting again.
                target as CommentsView
                data as AdapterDelegateScope<*, *>
                // Opens the comment's replies (the delegate's expanded state).
                target.setCommentLiked((data.item as CommentItem.CommentEntryItem).comment, true)
            }
            1 -> {
                target as FaqBottomSheet
                data as FeedItem.PostItem
                // The article's votes go through the sheet's shared view model; its content
                // fragment shows the result.
                val content = target.childFragmentManager.findFragmentById(R.id.fragmentContainerView) as FAQContentFragment
                // The content fragment must be the one hosted in fragmentContainerView, or the
                // cast throws. The vote is sent for the post's id with 0.
                target.viewModel.vote(data.id, 0, VoteUpdateListener(content, data))
            }
            2 -> {
                target as ItemActionListener
                data as AdapterDelegateScope<*, *>
                target.onItemAction(data.item as NotificationItem.Notification2)
            }
            3 -> {
                target as DetailsPresenter
                data as Person
                target.onPersonClick(data)
            }
            4 -> {
                target as PersonsSheetFragment
                data as Person
                // The router comes from the parent fragment. The screen key joins model and
                // slugUrl, for example model "a" and slugUrl "b-1" give "person_a_b-1". The sheet
                // is dismissed after navigating.
                val router = findRouter(target.requireParentFragment())
                val key = "person_" + data.model + "_" + data.slugUrl
                router.navigateTo(FragmentScreen(key, false, CallbackDispatcher(13, data)))
                target.dismiss()
            }
            5 -> {
                target as BookmarkActions
                data as AdapterDelegateScope<*, *>
                // Status is null when the item has no bookmark, and is passed on as null.
                target.openMedia((data.item as BookmarkListItem.BookmarkItem).model.media,
                        (data.item as BookmarkListItem.BookmarkItem).model.bookmark?.status)
            }
            6 -> {
                target as ColorPickerDialog
                data as ColorPickerBinding
                val listener = target.listener
                // With no listener set, nothing is reported, but the dialog is still dismissed
                // below.
                if (listener != null) {
                    // Hand over the picked colour together with a readable text colour for it
                    val color = data.colorPicker.color
                    val textColor = ColorPickerDialog.contrastingTextColor(data.colorPicker.color)
                    listener.onColorSelected(color, textColor)
                }
                target.dismiss()
            }
            7 -> {
                target as ChapterCallback
                data as AdapterDelegateScope<*, *>
                when ((data.item as ReaderItem.ChapterItem).chapter != null) {
                    true -> target.openChapter()
                    false -> target.openChapter()
                }
            }
            8 -> {
                target as ClickListener
                // Passes the row's nesting level and comment id, with true, to onExpandClick.
                data as AdapterDelegateScope<*, *>
                // The show-more row (ReaderItem.CommentItem) expands its comment's replies.
                target.onExpandClick((data.item as ReaderItem.CommentItem).level,
                        (data.item as ReaderItem.CommentItem).comment.id, true)
            }
            9 -> {
                target as ReviewFragment
                data as ReviewBinding
                // Jump to the first separator in the list
                val index = target.concatAdapter.items.indexOfFirst { it is CommentItem.SeparatorItem }
                // Collapses the app bar without animation first, so the list gets the full height
                // before it scrolls.
                data.appBarLayout.setExpanded(false, false)
                data.recyclerView.apply {
                    scrollToPosition(index)
                    // The jump places the list immediately. The posted smooth scroll runs after
                    // that layout pass, so it starts from the jumped position.
                    post { smoothScrollToPosition(index) }
                }
            }
            10 -> {
                target as ReviewFragment
                data as ExtendedReview
                // The review and the fragment are wrapped in a ReviewVoteUpdater and handed to the
                // view model with 1.
                target.viewModel.setLoading(ReviewVoteUpdater(data, target), 1)
            }
            11 -> {
                target as IgnoreItemListener
                data as AdapterDelegateScope<*, *>
                // The ignore list holds users only: a row opens the user's profile.
                target.openProfile((data.item as IgnoreItem.IgnoredUserItem).user)
            }
            12 -> {
                target as DataAndMemoryFragment
                data as DataAndMemoryBinding
                // Glide's memory cache must be cleared on the main thread. The disk cleanup below
                // runs on the IO dispatcher in the fragment's lifecycle scope, so it is cancelled
                // if that scope ends.
                Glide.get(target.requireContext()).clearMemory()
                target.lifecycleScope.launch(Dispatchers.IO) {
                    target.storageManager.clearImageCache()
                }
            }
            13 -> {
                target as SourceItemView
                data as AdapterDelegateScope<*, *>
                // The check state is flipped first and then read back, so the branch below acts on
                // the new state.
                target.setChecked(!target.isChecked, false)
                if (target.isChecked) {
                    // A missing id list is created on first check. For example, with sourceId 7 a
                    // checked box turns null into [7]. Ids are added or removed only when the list
                    // is an ArrayList.
                    if ((data.item as FilterItem.GenreFilterItem).selectedIds == null) {
                        (data.item as FilterItem.GenreFilterItem).selectedIds = ArrayList<Int>()
                    }
                    val ids = (data.item as FilterItem.GenreFilterItem).selectedIds
                    if (ids != null) {
                        // sourceId must be non-null here, or the !! throws.
                        val id = target.sourceId!!.toInt()
                        if (ids is ArrayList<Int>) {
                            ids.add(id)
                        }
                    }
                } else {
                    val ids = (data.item as FilterItem.GenreFilterItem).selectedIds
                    if (ids != null) {
                        val id = target.sourceId!!.toInt()
                        if (ids is ArrayList<Int>) {
                            // Removes the first matching id, so [3, 7] becomes [3] when 7 is
                            // unchecked.
                            ids.remove(id)
                        }
                    }
                }
            }
            14 -> {
                target as SearchListener
                data as AdapterDelegateScope<*, *>
                // The clicked chip item is forwarded as it is.
                target.onMediaClicked(data.item as SearchItem.ChipItem)
            }
            15 -> with(target as ButtonToggleGroup) {
                // A disabled group ignores clicks entirely.
                if (!isEnabled) {
                    return
                }
                // The clicked child's index among the group's children (the buttons only)
                val index = children.indexOf(data as View)
                // Clicking the already checked button changes nothing and does not fire the
                // listener again.
                if (checkedButton == index) {
                    return
                }
                checkedButton = index
                onCheckedListener?.invoke(index)
            }
            else -> {
                target as PaginationSheetDialog
                data as PaginationSheetBinding
                // The picker's current value is reported if a listener is set, and the dialog
                // closes either way.
                target.listener?.onPageSelected(data.numberPicker.value)
                target.dismiss()
            }
        }
    }
}
