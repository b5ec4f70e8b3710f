/*
 * Click handler whose mode picks the item type. Mode 0 opens a preview of a MediaItem2's media
 * unless the card is selected or has no media. Any other mode opens the section named by a
 * UsersItem's title, if it has one.
 */
package app.home.adapter

import android.view.View

import app.adapter.AdapterDelegateScope
import home.HomeCallback
import home.items.HomeItem

class MediaClickListener(
    private val mode: Int,
    private val holder: AdapterDelegateScope<*, *>,
    private val callback: HomeCallback
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val item = holder.item as HomeItem.MediaItem2
                if (!item.selected) {
                    item.media?.let { media ->
                        callback.openMediaPreview(media, null)
                    }
                }
            }
            else -> {
                (holder.item as HomeItem.UsersItem).items.title?.let(callback::openSection)
            }
        }
    }

}
