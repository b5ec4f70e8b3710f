/*
 * Inflates an ItemLabelBinding with the parent's layout params and leaves attachment to the
 * RecyclerView.
 */
package notification.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemLabelBinding

val ViewBindingInflater = { inflater: LayoutInflater, parent: ViewGroup ->
    ItemLabelBinding.inflate(inflater, parent, false)
}
