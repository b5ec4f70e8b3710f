/*
 * Inflates the latest-updated row binding from an inflater and parent, as the two-argument
 * function an adapter delegate takes.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemLatestUpdatedBinding

object ChapterBindingFactory : (LayoutInflater, ViewGroup) -> ItemLatestUpdatedBinding {
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
    ) = ItemLatestUpdatedBinding.inflate(layoutInflater, parent)
}
