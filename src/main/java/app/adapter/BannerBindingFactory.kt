/*
 * Creates the loading-item view binding for a footer-style row by inflating it with the given
 * inflater into the parent view group.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.LoadingItemBinding

object BannerBindingFactory : (LayoutInflater, ViewGroup) -> LoadingItemBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): LoadingItemBinding {
        return LoadingItemBinding.inflate(inflater, parent)
    }
}
