/*
 * Inflates the loading row's LoadingItemBinding, using the parent only for layout params and
 * leaving the view unattached.
 */
package app.ui.delegates2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.LoadingItemBinding

object SecondaryItemInflaterLambda : (LayoutInflater, ViewGroup) -> LoadingItemBinding {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup) =
        LoadingItemBinding.inflate(layoutInflater, parent, false)
}
