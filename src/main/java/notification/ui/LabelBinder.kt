/*
 * On each bind, stretches the label row to its RecyclerView's full height and shows the Label's
 * title, ignoring the payload list.
 */
package notification.ui

import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemLabelBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class LabelBinder(private val holder: AdapterDelegateViewBindingViewHolder<NotificationItem.Label, ItemLabelBinding>) : (List<Any?>) -> Unit {
    override fun invoke(it: List<Any?>) {
        val root = holder.binding.root
        // Throws ClassCastException if the root's layout params are not RecyclerView.LayoutParams.
        root.updateLayoutParams<RecyclerView.LayoutParams> { height = RecyclerView.LayoutParams.MATCH_PARENT }
        root.text = holder.item.title
    }
}
