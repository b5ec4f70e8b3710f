/*
 * Fills one bookmark row from its UncheckedBookmarkItem: rating chip, title, progress line, recent
 * last-chapter line, a "newest" badge and the cover. Each view's visibility comes from the
 * bookmark's chapter, total, progress, pair and updatedAt, and it is set again on every call. The
 * payloads list is never read, so a partial rebind redoes the whole row.
 */
package app.ui.delegates

import android.content.res.ColorStateList
import android.view.View
import app.bookmarks.list.BookmarkListItem
import app.ui.binding.ItemBookmarkBinding
import app.util.AndroidUtils
import app.util.Formats
import images.ImageLoader
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.mangalib.lite.R
import java.util.Locale
import java.util.concurrent.TimeUnit

class BookmarkBindFunction(private val holder: a9.a_2<BookmarkListItem, ItemBookmarkBinding>) : Function1<List<Any>, Unit> {
    override fun invoke(payloads: List<Any>) {
        // Any other item type bound here throws a ClassCastException.
        val listItem = holder.item as BookmarkListItem.UncheckedBookmarkItem
        val binding: ItemBookmarkBinding = holder.binding
        binding.buttonEdit.visibility = if (listItem.selected) View.VISIBLE else View.GONE
        val bookmark = listItem.model
        binding.textViewTitle.background = null
        binding.textViewProgress.background = null

        // Only an integer rating is shown. "8" makes the chip visible, tinted by ratingColor(8),
        // while "8.5" or "" parse to null and hide it.
        var textViewTitleIntRating = bookmark.media.rating.toIntOrNull()
        textViewTitleIntRating?.let { binding.textViewRating.visibility = View.VISIBLE } ?: binding.textViewRating.run { binding.textViewRating.visibility = View.GONE }

        textViewTitleIntRating?.let { rate ->
            binding.textViewRating.text = bookmark.media.rating
            binding.textViewRating.backgroundTintList = ColorStateList.valueOf(Formats.ratingColor(holder.context, rate))
        }

        binding.textViewTitle.text = bookmark.media.name

        val last_read = bookmark.chapter

        val total = bookmark.total

        var condition: Boolean
        // Without a current chapter, the progress line shows only if total is a positive integer.
        // "12" shows it, and "0", "" or "?" hide it. With a chapter it always shows.
        if (last_read == null) {
            if (total.length > 0) {
                val isTotalFilled = (total.toIntOrNull() ?: 0) > 0
                condition = isTotalFilled
            } else {
                condition = false
            }
            binding.textViewProgress.visibility = if (condition) View.VISIBLE else View.GONE
        } else {
            binding.textViewProgress.visibility = View.VISIBLE
        }

        val updatedAt = bookmark.updatedAt
        val lastItem = bookmark.pair

        // The last chapter is shown only for updates within the last 40 days
        var linearLayoutVisibility = false
        // 40 days is 3,456,000,000 ms. Both pair and updatedAt must also be non-null.
        if (lastItem != null &&
            updatedAt != null &&
            !(AndroidUtils.isTimeExpired(updatedAt, TimeUnit.DAYS.toMillis(40)))
        ) {
            linearLayoutVisibility = true
        }

        if (linearLayoutVisibility) {
            binding.linearLayoutLastItem.visibility = View.VISIBLE
        } else {
            binding.linearLayoutLastItem.visibility = View.GONE
        }

        // The badge marks titles updated within the last 5 days that are not read up to the latest chapter
        condition = false
        if (updatedAt != null && !(AndroidUtils.isTimeExpired(updatedAt, TimeUnit.DAYS.toMillis(5)))) {

            val progress = bookmark.progress

            // A null progress gives the badge. A progress at or past a numeric total, such as 12
            // of "12", gives none. Otherwise the badge shows when pair.first, read as a Long,
            // differs from the current chapter id, and two nulls count as equal.
            if (progress != null) {
                if (total.toIntOrNull()?.let { progress >= it } == true) {
                    condition = false
                } else {
                    val second = lastItem?.first?.toLongOrNull()
                    condition = (second != bookmark.chapter?.id)
                }
            } else {
                condition = true
            }
        } else {
            condition = false
        }

        val textViewBadge = binding.textViewBadge
        textViewBadge.visibility = if (condition) View.VISIBLE else View.GONE

        val newStr: String = holder.getString(R.string.main_newest)

        // Locale.ROOT keeps the lowercasing independent of the device language.
        val str = newStr.lowercase(Locale.ROOT)

        textViewBadge.text = str
        binding.textViewLastItem.visibility = if (linearLayoutVisibility) View.VISIBLE else View.GONE
        // The text is set whenever pair exists, even when the row was hidden above.
        if (lastItem != null) {
            binding.textViewLastItem.text =
                holder.getString(R.string.last_chapter, lastItem.second)
        }

        val total_chapter = bookmark.chapter

        // With a chapter, a progress other than null or -1 shows progress of total, and otherwise
        // the chapter's volume and number are shown. With no chapter but a non-empty total, the
        // text is 0 of total. When neither branch runs, total is empty, so the line was already
        // hidden and its old text stays unseen.
        if (total_chapter != null) {
            val progress = bookmark.progress
            val progressText: String =
                if (progress != null && progress != -1) holder
                    .getString(R.string.continue_number_progress, progress, total) else holder
                    .getString(
                        R.string.continue_progress,
                        total_chapter.volume,
                        total_chapter.number
                    )
            binding.textViewProgress.text = progressText
        } else if (total.isNotEmpty()) {

            binding.textViewProgress.text =
                holder.getString(R.string.start_read_progress, 0, total)

        }


        ImageLoader.load(bookmark.media.imageUrl, binding.imageView)
    }
}
