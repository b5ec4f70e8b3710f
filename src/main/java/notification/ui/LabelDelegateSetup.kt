/*
 * Runs when a label holder is created and registers a LabelBinder to run on every bind.
 */
package notification.ui

import app.ui.binding.ItemLabelBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

val LabelDelegateSetup = { holder: AdapterDelegateViewBindingViewHolder<NotificationItem.Label, ItemLabelBinding> ->
    holder.bind(LabelBinder(holder))
}
