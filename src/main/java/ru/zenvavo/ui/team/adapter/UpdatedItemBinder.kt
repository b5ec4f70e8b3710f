/*
 * Fills an updated-title row with the type, the name, an optional badge, a chapter line, the
 * update date and the cover via ImageLoader. The chapter line joins the volume_chapter string with
 * an optional " - name" suffix. Only that suffix is coloured, using the theme's secondary text
 * colour.
 */
package ru.zenvavo.ui.team.adapter

import a9.a_2
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.view.isVisible
import app.ui.binding.ItemLatestUpdatedBinding
import images.ImageLoader
import ru.mangalib.lite.R
import app.util.resolveThemeAttr

internal class UpdatedItemBinder(
    private val holder: a_2<TeamItem.UpdatedItem, ItemLatestUpdatedBinding>
) : (List<*>) -> Unit {
    override fun invoke(p: List<*>) {
        holder.binding.apply {
            typeText.text = holder.item.type
            titleText.text = holder.item.name
            // Visibility is set before the text, so a null badge leaves the view hidden.
            textViewAgeRestriction.isVisible = holder.item.badge != null
            textViewAgeRestriction.text = holder.item.badge

            val vol = holder.getString(
                R.string.volume_chapter,
                holder.item.chapter.volume, holder.item.chapter.number
            )

            // Empty when the chapter name is empty, which also skips the span below.
            val chapterName = buildString {
                if (holder.item.chapter.name.isNotEmpty()) {
                    append(" - ").append(holder.item.chapter.name)
                }
            }
            val chapterString = SpannableString.valueOf(vol + chapterName)

            if (chapterName.isNotEmpty()) {
                // The span runs from the end of vol to the end of the text. If vol is 10 chars and
                // the name is "Intro", the text is 18 chars long and chars 10 to 18 take the
                // secondary colour.
                chapterString.setSpan(
                    ForegroundColorSpan(
                        holder.context.resolveThemeAttr(R.attr.textColorSecondary)
                    ),
                    vol.length,
                    chapterString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            textViewChapter.text = chapterString

            dateText.text = holder.item.updatedDate

            ImageLoader.load(holder.item.imageUrl, imageView)
        }
    }
}
