/*
 * Inflates the header row binding without attaching it to the parent; the header delegate uses it.
 */
package app.sort

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemHeaderBinding

internal object ItemBindingInflater : (LayoutInflater, ViewGroup) -> ItemHeaderBinding {
    override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup) =
        ItemHeaderBinding.inflate(layoutInflater, viewGroup, false)
}
