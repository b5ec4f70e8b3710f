/*
 * Handles clicks for two home item kinds chosen by type: 0 opens the reader for a chapter-backed
 * flagged item, and any other value opens the section named by a points item's title.
 */
package app.home.adapter

import android.view.View
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.HomeCallback
import home.items.HomeItem
import media.ChapterItem
import ru.zenvavo.ui.reader.ReaderActivity

/**
 * Click listener shared by two item kinds; [type] selects which one is handled.
 */
class ItemActionListener(
    private val type: Int,
    private val holder: AdapterDelegateViewBindingViewHolder<*, *>,
    private val callback: HomeCallback,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // The cast throws ClassCastException if the holder's item is not an ItemWithFlag,
                // so type must match the holder.
                val item = holder.item as HomeItem.ItemWithFlag

                if (item.enabled) return

                val value = item.item
                // Flagged items wrapping anything other than a ChapterItem are ignored.
                if (value !is ChapterItem) return

                val chapterItem = value
                val media = chapterItem.toMedia()
                val builder = ReaderActivity.IntentBuilder(holder.context, media)
                builder.putChapter(chapterItem.toChapter())
                builder.putBranchId(chapterItem.publishedAt)
                builder.putLocalInfo(chapterItem.rating != null, chapterItem.rating)

                callback.openReader(builder)
            }
            else -> {
                val item = holder.item as HomeItem.PointsItem
                val sectionId = item.items.title

                // A null title leaves the click without effect.
                if (sectionId != null) {
                    callback.openSection(sectionId)
                }
            }
        }
    }
}
