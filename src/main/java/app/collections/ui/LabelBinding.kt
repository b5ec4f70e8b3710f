/*
 * On each bind, stretches the label view to the parent's full height and shows the current Label's
 * title. The payload list is never read.
 */
package app.collections.ui

import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegateScope
import app.ui.binding.ItemLabelBinding

class LabelBinding(
	private val holder: AdapterDelegateScope<CollectionItem.Label, ItemLabelBinding>
) : Function1<List<*>, Unit> {

	override fun invoke(items: List<*>) {
		val label = holder.binding.root
		val params = label.layoutParams as RecyclerView.LayoutParams
		params.height = RecyclerView.LayoutParams.MATCH_PARENT
		label.layoutParams = params
		label.text = holder.item.title
	}
}
