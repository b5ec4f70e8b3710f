/*
 * Creates the loading row binding through LoadingItemBinding.inflate, passing the inflater and
 * parent unchanged.
 */
package app.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.LoadingItemBinding

object SimpleInflater : (LayoutInflater, ViewGroup) -> LoadingItemBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): LoadingItemBinding =
        LoadingItemBinding.inflate(inflater, parent)
}
