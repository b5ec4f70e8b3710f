/*
 * Inflates the label row binding against its parent without attaching it, leaving that to the
 * list.
 */
package app.ui.chapters

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemLabelBinding

internal object InflaterParentBinder : Function2<LayoutInflater, ViewGroup, ItemLabelBinding> by {
    layoutInflater, parent ->
    ItemLabelBinding.inflate(layoutInflater, parent, false)
}
