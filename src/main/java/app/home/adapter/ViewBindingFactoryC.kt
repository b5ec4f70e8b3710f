/*
 * Inflates an ItemSectionBinding for the parent without attaching it, because RecyclerView adds
 * item views itself.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemSectionBinding

object ViewBindingFactoryC : (LayoutInflater, ViewGroup) -> ItemSectionBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup): ItemSectionBinding {
        return ItemSectionBinding.inflate(p1, p2, false)
    }

}
