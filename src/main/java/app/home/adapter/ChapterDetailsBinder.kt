/*
 * Fills a latest-updated chapter row from the holder's ChapterItem on each bind and ignores the
 * payload list. It builds one chapter line from a volume/chapter string, an optional chapter name
 * and a count of further chapters. The part after the base title is shown in the secondary text
 * color, then the date and the cover load are set.
 */
package app.home.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import app.ui.binding.ItemLatestUpdatedBinding
import app.util.ThemeUtils
import app.util.Formats
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.items.ChapterItem
import images.ImageLoader
import ru.mangalib.lite.R

class ChapterDetailsBinder(
    val viewHolder: AdapterDelegateViewBindingViewHolder<ChapterItem, ItemLatestUpdatedBinding>,
) : Function1<List<*>, Unit> {

    override fun invoke(it: List<*>) {
        val binding = viewHolder.binding
        val item = viewHolder.item
        binding.titleText.text = item.media?.name
        binding.typeText.text = item.media?.type
        // The age label is hidden only when title is null, so an empty string still shows an empty
        // label.
        binding.ageRestrictionText.visibility =
            if (item.title != null) View.VISIBLE else View.GONE
        binding.ageRestrictionText.text = item.title

        // item.chapter is asserted non-null here; a null chapter throws after the name, type and
        // age fields are already set.
        val title = viewHolder.getString(
            R.string.volume_chapter,
            item.chapter!!.volume,
            item.chapter!!.number,
        )

        val postfix = if (item.chapter!!.name.isNotEmpty()) " - ${item.chapter!!.name}" else ""

        // The count shown is number minus one, and the noun form follows it: 1, then 2 to 4, then
        // all else. For example, number 3 gives "   + еще 2 главы", and number 1 gives nothing.
        val more = if (item.number > 1) {
            "   + еще ${item.number - 1} ${
                when (item.number - 1) {
                    1 -> "глава"
                    2, 3, 4 -> "главы"
                    else -> "глав"
                }
            }"
        } else {
            ""
        }

        val spannableTitle = SpannableString.valueOf(title + postfix + more)

        // The span runs from the end of the base title to the end of the text, covering both the
        // name and the count.
        if (postfix.isNotEmpty() || more.isNotEmpty()) {
            spannableTitle.setSpan(
                ForegroundColorSpan(
                    ThemeUtils.resolveThemeAttr(
                        viewHolder.context,
                        R.attr.textColorSecondary,
                    ),
                ),
                title.length,
                spannableTitle.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }

        binding.chapterText.text = spannableTitle
        binding.dateText.text = Formats.date(item.chapterId)
        if (item.media != null) {
            ImageLoader.load(item.media!!.imageUrl, binding.coverImage)
        }
    }
}
