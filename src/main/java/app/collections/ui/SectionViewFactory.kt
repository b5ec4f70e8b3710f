/*
 * Inflates the state-error layout unattached; the adapter uses it for Divider rows.
 */
package app.collections.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemStateErrorBinding

val SectionViewFactory: (LayoutInflater, ViewGroup) -> ItemStateErrorBinding = { layoutInflater, parent ->
    ItemStateErrorBinding.inflate(layoutInflater, parent, false)
}
