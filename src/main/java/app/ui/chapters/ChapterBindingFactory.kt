/*
 * Inflates a ChapterItemBinding from the given inflater and parent, serving as a delegate's
 * binding factory.
 */
package app.ui.chapters

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ChapterItemBinding

object ChapterBindingFactory : (LayoutInflater, ViewGroup) -> ChapterItemBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): ChapterItemBinding {
        return ChapterItemBinding.inflate(inflater, parent)
    }
}
