/*
 * Inflates the collection card binding unattached, for the Item delegate registered as view type
 * 40.
 */
package app.collections.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemCollectionBinding

val CardBindingFactory: (LayoutInflater, ViewGroup) -> ItemCollectionBinding = { layoutInflater, parent ->
    ItemCollectionBinding.inflate(layoutInflater, parent, false)
}
