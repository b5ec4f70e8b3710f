package app.ui.comments

import android.view.View
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import app.adapter.AdapterDelegateScope
import app.bookmarks.BookmarkActions
import app.bookmarks.list.BookmarkListItem
import app.comments2.CommentsView
import app.details.DetailsPresenter
import app.details.ItemCallback
import app.folders.ColorPickerDialog
import app.injection.generated.ReviewFragment
import app.injection.generated.ReviewVoteUpdater
import app.navigation.findRouter
import app.notifications.ItemActionListener
import app.settings.DataAndMemoryFragment
import app.ui.binding.ColorPickerBinding
import app.ui.binding.FragmentDataAndMemoryBinding as DataAndMemoryBinding
import app.ui.binding.PaginationSheetBinding
import app.ui.binding.ReviewListBinding
import app.ui.search.SearchCallback
import app.ui.search.SearchItem
import app.ui.sheet.PaginationSheetDialog
import app.ignore.IgnoreCallback
import app.ignore2.IgnoreItem
import app.reader.adapter.ReaderItem
import com.bumptech.glide.Glide
import com.github.terrakok.cicerone.androidx.FragmentScreen
import comment.item.CommentItem
import filters.FilterItem
import filters.FilterOption
import faq.FaqBottomSheet
import ru.zenvavo.ui.preview.details.adapter.VoteUpdateHandler
import app.feed.adapter.FeedItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.ScreenCreator
import notification.ui.NotificationItem
import person.viewmodel.PersonsSheetFragment
import ui.reader.ChapterCallback
import ru.zenvavo.client.model.review.ExtendedReview
import ru.zenvavo.ui.preview.person.Person
import ru.zenvavo.ui.widgets.ButtonToggleGroup

/**
 * One listener class for many screens. actionType decides how target and data are cast, so a
 * mismatched pair throws ClassCastException on click.
 */
class MultiClickListener(
        private val target: Any,
        private val actionType: Int,
        private val data: Any
) : View.OnClickListener {

    /**
     * Always uses action 7 (start or continue reading).
     */
    constructor(data: AdapterDelegateScope<*, *>, target: ChapterCallback) : this(target, 7, data)

    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                target as CommentsView
                data as AdapterDelegateScope<*, *>
                target.onCommentClick((data.item as CommentItem.RepliesItem).comment, true)
            }
            1 -> {
                target as FaqBottomSheet
                data as FeedItem.PostItem
                target.getViewModel().vote(data.id, 0, VoteUpdateHandler(target, data))
            }
            2 -> {
                target as ItemActionListener
                data as AdapterDelegateScope<*, *>
                target.onItemAction(data.item as NotificationItem.Notification2)
            }
            3 -> {
                target as DetailsPresenter<*>
                data as Person
                target.openPerson(data)
            }
            4 -> {
                target as PersonsSheetFragment
                data as Person
                // The key is built from the model and the slug, so "manga" and "abc" give
                // "person_manga_abc".
                val router = findRouter(target.N2())
                val key = "person_" + data.model + "_" + data.slugUrl
                router.navigateTo(FragmentScreen(key, false, ScreenCreator(13, data)))
                target.R2()
            }
            5 -> {
                target as BookmarkActions
                data as AdapterDelegateScope<*, *>
                target.openMedia((data.item as BookmarkListItem.BookmarkEntryItem).item.media,
                        (data.item as BookmarkListItem.BookmarkEntryItem).item.bookmark?.status)
            }
            6 -> {
                target as ColorPickerDialog
                data as ColorPickerBinding
                val listener = target.listener
                if (listener != null) {
                    // Hand over the picked colour together with a readable text colour for it
                    val color = data.colorPickerView.color
                    val textColor = ColorPickerDialog.contrastingTextColor(data.colorPickerView.color)
                    listener.onColorSelected(color, textColor)
                }
                // Runs even when no listener is set.
                target.S2(false, false)
            }
            7 -> {
                target as ChapterCallback
                data as AdapterDelegateScope<*, *>
                // A stored chapter means reading resumes. Otherwise it starts from the beginning.
                when ((data.item as ReaderItem.ChapterItem).chapter != null) {
                    true -> target.continueReading()
                    false -> target.startReading()
                }
            }
            8 -> {
                target as ItemCallback
                data as AdapterDelegateScope<*, *>
                target.onItemClick((data.item as ReaderItem.PairItem).first,
                        (data.item as ReaderItem.PairItem).second, true)
            }
            9 -> {
                target as ReviewFragment
                data as ReviewListBinding
                // Jump to the first separator in the list
                val index = target.adapter.items.indexOfFirst { it is CommentItem.SeparatorItem }
                data.appBarLayout.e(false, false, true)
                data.recyclerView.apply {
                    // Jumps right away, then smooth-scrolls after the next layout pass so it lands
                    // exactly.
                    scrollToPosition(index)
                    post { smoothScrollToPosition(index) }
                }
            }
            10 -> {
                target as ReviewFragment
                data as ExtendedReview
                target.getViewModel().vote(ReviewVoteUpdater(data, target), 1)
            }
            11 -> {
                target as IgnoreCallback
                data as AdapterDelegateScope<*, *>
                target.onEntryClick((data.item as IgnoreItem.Entry).value)
            }
            12 -> {
                target as DataAndMemoryFragment
                data as DataAndMemoryBinding
                // Glide's memory cache is cleared on the clicking thread, because Glide requires
                // the main thread for this.
                Glide.get(target.M2()).clearMemory()
                // The rest of the clearing runs on the IO dispatcher, tied to the fragment's
                // lifecycle.
                target.lifecycleScope.launch(Dispatchers.IO) {
                    target.clearCache(data)
                }
            }
            13 -> {
                target as FilterOption
                data as AdapterDelegateScope<*, *>
                // The new selection state decides below whether the id is added or removed.
                target.setSelected(!target.selected, false)
                if (target.selected) {
                    // The id list is created on the first selection.
                    if ((data.item as FilterItem.GenreFilterItem).selectedIds == null) {
                        (data.item as FilterItem.GenreFilterItem).selectedIds = ArrayList<Int>()
                    }
                    val ids = (data.item as FilterItem.GenreFilterItem).selectedIds
                    if (ids != null) {
                        // value must be non-null and numeric, or this throws.
                        val id = target.value!!.toInt()
                        // Only ArrayList instances are changed. Any other list type is left as it
                        // is.
                        if (ids is ArrayList<Int>) {
                            ids.add(id)
                        }
                    }
                } else {
                    val ids = (data.item as FilterItem.GenreFilterItem).selectedIds
                    if (ids != null) {
                        val id = target.value!!.toInt()
                        if (ids is ArrayList<Int>) {
                            ids.remove(id)
                        }
                    }
                }
            }
            14 -> {
                target as SearchCallback
                data as AdapterDelegateScope<*, *>
                target.onItemClick((data.item as SearchItem.Result).value)
            }
            15 -> with(target as ButtonToggleGroup) {
                // A disabled group ignores clicks.
                if (!isEnabled) {
                    return
                }
                // The clicked child's index among the group's children, shifted down by one
                val index = children.indexOf(data as View) - 1
                // Clicking the already checked button neither changes anything nor calls the
                // listener.
                if (checkedButton == index) {
                    return
                }
                checkedButton = index
                onCheckedListener?.invoke(index)
            }
            else -> {
                target as PaginationSheetDialog
                data as PaginationSheetBinding
                // Passes the picker's current value to the listener, if one is set, before R2 is
                // called.
                target.listener?.onPageSelected(data.pagePicker.value)
                target.R2()
            }
        }
    }
}
