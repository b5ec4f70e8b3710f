/*
 * Inflates the button row's binding unattached; the RecyclerView attaches item views itself.
 */
package app.collections.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemButtonBinding

val ButtonViewFactory: (LayoutInflater, ViewGroup) -> ItemButtonBinding = { layoutInflater, parent ->
    ItemButtonBinding.inflate(layoutInflater, parent, false)
}
