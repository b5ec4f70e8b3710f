/*
 * Inflates the LoadingItemBinding that ToggleItem rows use, taking the layout inflater and the
 * parent view group as arguments.
 */
package app.reader.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.LoadingItemBinding

object LoadingLayoutInflater : Function2<LayoutInflater, ViewGroup, LoadingItemBinding> {
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
    ) = LoadingItemBinding.inflate(layoutInflater, parent)
}
