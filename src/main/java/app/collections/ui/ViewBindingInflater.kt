/*
 * Inflates the loading row unattached; both the Loading and Spacer delegates use it.
 */
package app.collections.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemLoadingBinding

val ViewBindingFactory: (LayoutInflater, ViewGroup) -> ItemLoadingBinding = { layoutInflater, parent ->
    ItemLoadingBinding.inflate(layoutInflater, parent, false)
}
