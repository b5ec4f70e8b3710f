package app.home.adapter

import android.view.View

import app.adapter.AdapterDelegateScope
import home.HomeCallback
import home.items.HomeItem

/** The click of a title card's button, by kind; kind 1 (the card's more button) opens the title. */
class ItemActionClickListener(
    private val kind: Int,
    private val holder: AdapterDelegateScope<*, *>,
    private val callback: HomeCallback
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (kind == 1) callback.open(holder.item as HomeItem.MediaItem2)
    }
}
