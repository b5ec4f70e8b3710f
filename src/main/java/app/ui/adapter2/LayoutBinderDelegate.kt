/*
 * Wraps ItemSectionBinding.inflate as a two-argument function of inflater and parent, creating a
 * fresh binding on each call.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemSectionBinding

object LayoutBinderDelegate : Function2<LayoutInflater, ViewGroup, ItemSectionBinding> {

    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup,
    ): ItemSectionBinding = ItemSectionBinding.inflate(p1, p2)
}
