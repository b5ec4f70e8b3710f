/*
 * Binding factory for view-binding delegates: inflates LoadingButtonBinding with the given
 * inflater and the parent view group.
 */
package app.reader.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.LoadingButtonBinding

object ViewBindingInflater : Function2<LayoutInflater, ViewGroup, LoadingButtonBinding> {
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): LoadingButtonBinding {
        return LoadingButtonBinding.inflate(layoutInflater, parent)
    }
}
