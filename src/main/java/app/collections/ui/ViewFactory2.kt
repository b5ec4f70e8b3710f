/*
 * Inflates the label row unattached; the BlockTitle, Label and Placeholder delegates use it.
 */
package app.collections.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemLabelBinding

val ViewFactory2: (LayoutInflater, ViewGroup) -> ItemLabelBinding = { layoutInflater, parent ->
    ItemLabelBinding.inflate(layoutInflater, parent, false)
}
