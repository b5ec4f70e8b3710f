/*
 * Sets up a media card's holder. It wires the more button and card clicks to the home callback
 * through listeners, shows the subtitle, and registers DetailsBinder to refill the card when it is
 * bound.
 */
package app.home.adapter

import android.view.View

import app.adapter.AdapterDelegateScope
import home.HomeCallback
import home.items.HomeItem
import app.ui.binding.CardItemBinding

class BindMediaDelegate(private val callback: HomeCallback) : (AdapterDelegateScope<HomeItem.MediaItem2, CardItemBinding>) -> Unit {

    override fun invoke(holder: AdapterDelegateScope<HomeItem.MediaItem2, CardItemBinding>) {
        holder.binding.run {
            // Listeners read holder.item when clicked, so they stay correct after rebinding.
            buttonMore.setOnClickListener(ItemActionClickListener(1, holder, callback))
            // Mode 0 opens the media preview, and only for unselected items that have media.
            root.setOnClickListener(MediaClickListener(0, holder, callback))
            textViewSubtitle.visibility = View.VISIBLE
        }
        holder.bind(DetailsBinder(holder))
    }

}
