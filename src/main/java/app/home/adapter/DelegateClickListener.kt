/*
 * Handles two kinds of row click, chosen by type. Type 0 passes a flagged row's inner item to
 * observeFilter. Any other value treats the row as a chapter entry and opens either the preview or
 * the reader.
 */
package app.home.adapter

import android.view.View
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.HomeCallback
import home.items.ChapterItem
import home.items.HomeItem.ItemWithFlag
import ru.zenvavo.ui.reader.ReaderActivity

class DelegateClickListener(
    val type: Int,
    val viewHolder: AdapterDelegateViewBindingViewHolder<*, *>,
    val callback: HomeCallback,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val item = viewHolder.item as ItemWithFlag
                // A null inner item makes the click do nothing.
                item.item?.let(callback::observeFilter)
            }

            else -> {
                val item = viewHolder.item as ChapterItem
                val media = item.media
                if (media != null) {
                    // With grouped chapters (number above 1), the preview opens and
                    // SetTabOneAction writes tab 1 into its arguments; a single chapter opens the
                    // reader at that chapter.
                    if (item.number > 1) {
                        callback.openMediaPreview(
                            item = media,
                            configBlock = SetTabOneAction,
                        )
                    } else {
                        val intentBuilder =
                            ReaderActivity.IntentBuilder(viewHolder.context, media).apply {
                                putChapter(item.chapter)
                            }
                        callback.openReader(intentBuilder)
                    }
                }
            }
        }
    }
}
