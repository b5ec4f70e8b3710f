/*
 * Inflates the loading row binding without attaching it to the parent, so the RecyclerView can add
 * the returned root itself.
 */
package app.ui.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.LoadingItemBinding

object ItemBindingInflater : Function2<LayoutInflater, ViewGroup, LoadingItemBinding> {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): LoadingItemBinding {
        return LoadingItemBinding.inflate(layoutInflater, parent, false)
    }
}
