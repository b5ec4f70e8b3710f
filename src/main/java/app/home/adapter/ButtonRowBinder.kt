/*
 * Wires the error row: retry goes to a ClickHandler and downloads to the callback, both buttons
 * get a touch animation at scale 0.97, and an ErrorStateBinder registered through holder.bind sets
 * texts, visibility and tints on each bind.
 */
package app.home.adapter

import app.listener.ClickHandler
import app.ui.binding.ErrorItemBinding
import app.util.animateOnTouch
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.HomeCallback
import home.items.HomeItem
import ui.util.BackPressHandler

class ButtonRowBinder(
    callback: HomeCallback,
) : (AdapterDelegateViewBindingViewHolder<HomeItem.LoadingItem, ErrorItemBinding>) -> Unit {
    /**
     * This compiles only because HomeCallback is a BackPressHandler.
     */
    private val callback: BackPressHandler = callback

    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<HomeItem.LoadingItem, ErrorItemBinding>): Unit = with(holder.binding) {
        buttonRetry.setOnClickListener(
            ClickHandler(holder, 6, callback)
        )
        // Downloads keeps its listener even when retry is hidden.
        buttonDownloads.setOnClickListener { callback.openDownloads() }
        buttonRetry.animateOnTouch(0.97F)
        buttonDownloads.animateOnTouch(0.97F)
        holder.bind(
            ErrorStateBinder(holder)
        )
    }
}
