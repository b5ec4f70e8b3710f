/*
 * Binds a bookmark tile. Listeners for tap, long press, edit and progress are attached once, and
 * the scope.bind block fills rating, title, progress and last-chapter label from the
 * CheckedBookmarkItem's model. The label is hidden after 40 days. It is highlighted in blue when
 * the item was updated within 5 days and reading is behind. The progress text switches between the
 * continue and start-reading forms.
 */
package app.ui.delegates

import app.adapter.AdapterDelegateScope
import android.content.res.ColorStateList
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.bookmarks.BookmarkActions
import app.bookmarks.BookmarksFragment
import app.bookmarks.list.BookmarkListItem
import app.collections.ui.ItemLongClickListener
import androidx.core.content.ContextCompat
import app.listener.ClickHandler
import app.ui.binding.BookmarkTileBinding
import app.ui.delegates2.ItemClickDispatcher
import app.util.AndroidUtils
import app.util.ThemeUtils
import app.util.Formats
import images.ImageLoader
import ru.mangalib.lite.R
import java.util.concurrent.TimeUnit

class FolderClickBinder(
    fragment: BookmarksFragment,
) : (AdapterDelegateScope<BookmarkListItem.CheckedBookmarkItem, BookmarkTileBinding>) -> Unit {

    /**
     * The fragment is taken as BookmarkActions, which BookmarksFragment must implement; every
     * listener below receives it.
     */
    private val actions: BookmarkActions = fragment

    override fun invoke(scope: AdapterDelegateScope<BookmarkListItem.CheckedBookmarkItem, BookmarkTileBinding>) {
        val binding = scope.binding
        binding.root.setOnClickListener(ItemClickDispatcher(actions, 8, scope))
        binding.root.setOnLongClickListener(ItemLongClickListener(1, scope, actions))
        binding.imageViewEdit.setOnClickListener(ClickHandler(actions, 9, scope))
        binding.textViewProgress.setOnClickListener(BookmarkClickListener(scope, actions))
        scope.bind {
            // The edit icon appears only for items whose checked flag is set.
            binding.imageViewEdit.isVisible = scope.item.checked

            val item = scope.item.model
            binding.textViewTitle.background = null
            binding.textViewProgress.background = null

            // rating is kept as a string. Only a value that parses as an Int shows the label, and
            // the parsed number picks the tint through Formats.ratingColor; for example "8" shows,
            // while "8.5" or "" hides it.
            val rating = item.media.rating.toIntOrNull()
            binding.textViewRating.isVisible = rating != null
            val context = scope.context
            item.media.apply {
                if (rating != null) {
                    binding.textViewRating.text = this.rating
                    val color = Formats.ratingColor(context, rating)
                    binding.textViewRating.backgroundTintList = ColorStateList.valueOf(color)
                }

                binding.textViewTitle.text = name
            }
            val chapter = item.chapter
            // Visible only when total parses to a positive Int. Total "12" shows the view, while
            // "", "0" or non-numeric text hides it, whatever chapter holds.
            val isChapterVisible = run {
                if (chapter == null && item.total.isEmpty()) return@run false
                val count = item.total.toIntOrNull()
                (count ?: 0) > 0
            }
            binding.textViewProgress.isVisible = isChapterVisible
            binding.textViewLastItem.isGone = item.run {
                // 40 days is 3,456,000,000 ms. The label is also hidden when there is no pair to
                // name a chapter.
                updatedAt == null || item.pair == null || AndroidUtils.isTimeExpired(updatedAt, TimeUnit.DAYS.toMillis(40))
            }
            // Recently updated and the reading progress has not reached the latest chapter
            val isNotCurrent = run {
                val updatedAt = item.updatedAt ?: return@run false
                // The window here is 5 days, 432,000,000 ms. An older or missing updatedAt yields
                // false, and a null progress yields true.
                if (AndroidUtils.isTimeExpired(
                        updatedAt,
                        TimeUnit.DAYS.toMillis(5)
                    )
                ) return@run false
                val progress = item.progress ?: return@run true
                // Example: progress 3, total "10", pair.first "42" and chapter id 40 give true;
                // equal ids, or progress at or above total, give false.
                if (item.total.toIntOrNull()?.let { progress < it } == true) if (item.pair?.first?.toLongOrNull() != item.chapter?.id) return@run true
                return@run false
            }
            // Items that are not current get the blue theme tint with colorBackground text; the
            // others use card_label with white text.
            binding.textViewLastItem.backgroundTintList = ColorStateList.valueOf(
                if (!isNotCurrent) ContextCompat.getColor(
                    context,
                    R.color.card_label
                ) else ThemeUtils.resolveThemeAttr(context, R.attr.blue)
            )
            binding.textViewLastItem.setTextColor(
                if (!isNotCurrent) ContextCompat.getColor(
                    context,
                    R.color.white
                ) else ThemeUtils.resolveThemeAttr(context, R.attr.colorBackground)
            )
            // The text is set only when pair exists; without it the view is already gone from the
            // check above.
            item.pair?.let {
                binding.textViewLastItem.text = scope.getString(R.string.chapter, it.second)
            }
            item.chapter?.let {
                // With a chapter, a progress other than null or -1 gives the numbered form with
                // total, and otherwise the volume and number form. Without a chapter, a non-empty
                // total gives the start form with 0.
                binding.textViewProgress.text = item.progress?.takeIf { it != -1 }?.let { progress ->
                    scope.getString(R.string.continue_number_progress, progress, "${item.total}")
                } ?: scope.getString(R.string.continue_progress, it.volume, it.number)
            } ?: item.total.takeIf { it.isNotEmpty() }?.let {
                binding.textViewProgress.text = scope.getString(R.string.start_read_progress, 0, it)
            }
            ImageLoader.load(item.media.imageUrl, binding.imageView)
        }
    }
}
