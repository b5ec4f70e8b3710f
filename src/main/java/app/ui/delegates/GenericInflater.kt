/*
 * Creates the section label binding through ItemLabelBinding.inflate, passing the inflater and
 * parent unchanged.
 */
package app.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemLabelBinding

object GenericInflater : (LayoutInflater, ViewGroup) -> ItemLabelBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): ItemLabelBinding =
        ItemLabelBinding.inflate(inflater, parent)
}
