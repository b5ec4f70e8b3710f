/*
 * Routes a click on a home-list row to a HomeCallback action. The branch is chosen by the integer
 * type given at construction, and the row's item is read from the view holder when the click
 * happens. Each type casts that item to a fixed class, so a listener with a given type only works
 * on holders bound with that item class.
 */
package app.home.adapter

import android.view.View
import app.ui.binding.ItemHomeHistoryBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.HomeCallback
import home.items.ChapterItem
import home.items.HomeItem.ItemWithFlag
import home.items.HomeItem.MediaItem2
import home.items.MediaChapterItem
import home.items.HomeItem.VersionItem
import ru.zenvavo.ui.reader.ReaderActivity

class ActionClickListener(
    val type: Int,
    val viewHolder: AdapterDelegateViewBindingViewHolder<*, *>,
    val callback: HomeCallback,
) : View.OnClickListener {

    /**
     * This constructor fixes type to 3, which falls to the else branch and opens the section named
     * by a VersionItem's version.
     */
    constructor(
        callback: HomeCallback,
        viewHolder: AdapterDelegateViewBindingViewHolder<*, *>,
    ) : this(3, viewHolder, callback)

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val item = viewHolder.item as ItemWithFlag
                // Acts only while the flag is off; the inner item is then asserted non-null and
                // converted to media.
                if (!item.enabled) {
                    // The cast is unchecked because the holder's generic types are erased;
                    // LocalVersionBundleWriter reads this same holder's item when the preview
                    // arguments are built.
                    @Suppress("UNCHECKED_CAST")
                    callback.openMediaPreview(
                        item = item.item!!.toMedia(),
                        configBlock = LocalVersionBundleWriter(
                            viewHolder as AdapterDelegateViewBindingViewHolder<ItemWithFlag, ItemHomeHistoryBinding>,
                        ),
                    )
                }
            }

            1 -> {
                val item = viewHolder.item as MediaChapterItem
                val media = item.media
                if (media != null) {
                    // A ChapterItem opens the reader at its chapter; any other MediaChapterItem
                    // opens the preview with no extra arguments.
                    if (viewHolder.item is ChapterItem) {
                        val intentBuilder =
                            ReaderActivity.IntentBuilder(viewHolder.context, media).apply {
                                putChapter((viewHolder.item as ChapterItem).chapter)
                            }
                        callback.openReader(intentBuilder)
                    } else {
                        callback.openMediaPreview(media, null)
                    }
                }
            }

            2 -> {
                val item = viewHolder.item as MediaItem2
                if (!item.selected) {
                    val media = item.media
                    if (media != null) {
                        callback.openMediaPreview(media, null)
                    }
                }
            }

            else -> {
                callback.openSection((viewHolder.item as VersionItem).version)
            }
        }
    }
}
