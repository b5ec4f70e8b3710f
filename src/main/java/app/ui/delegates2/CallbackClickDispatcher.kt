/*
 * Routes a catalog row click to the listener. Type 0 opens the item's media with its folder id,
 * and any other type shows the item's person card. The holder's item is read when the click
 * happens, so it must match the cast for that type.
 */
package app.ui.delegates2

import android.view.View
import app.detail.MediaActionsListener
import app.catalog.item.CatalogItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class CallbackClickDispatcher(private val callback: MediaActionsListener, val adapterBinding: AdapterDelegateViewBindingViewHolder<*, *>,  val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                callback.openMedia((this.adapterBinding.item as CatalogItem.MediaItem2).media, (this.adapterBinding.item as CatalogItem.MediaItem2).media.folder?.folderId )
            }
            else-> {
                callback.showPersonCard((this.adapterBinding.item as CatalogItem.PersonItem).person)
            }
        }
    }
}
