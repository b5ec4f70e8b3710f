/*
 * Inflates the horizontal-list row binding for the parent without attaching it, because
 * RecyclerView adds item views itself.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemListHorizontalBinding

object ViewBindingFactoryB : (LayoutInflater, ViewGroup) -> ItemListHorizontalBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup): ItemListHorizontalBinding {
        return ItemListHorizontalBinding.inflate(p1, p2, false)
    }

}
