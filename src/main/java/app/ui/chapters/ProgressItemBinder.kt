/*
 * Inflates the loading row binding through its two-argument inflate, passing the parent view.
 */
package app.ui.chapters

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.LoadingItemBinding

internal object ProgressItemBinder : Function2<LayoutInflater, ViewGroup, LoadingItemBinding> by { inflater, parent ->
    LoadingItemBinding.inflate(inflater, parent)
}
