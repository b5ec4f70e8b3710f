/*
 * Inflates a ChapterItemBinding from the given LayoutInflater and parent, serving as the
 * view-creation function for chapter rows.
 */
package app.ui.chapters

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ChapterItemBinding

object ChapterInflater2 : Function2<LayoutInflater, ViewGroup, ChapterItemBinding> {
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): ChapterItemBinding = ChapterItemBinding.inflate(
        layoutInflater, parent
    )
}
