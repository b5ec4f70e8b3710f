/*
 * Fills a title row on each bind, whatever the payloads. The root is stretched to the parent's
 * height, and the title is centred at 14sp.
 */
package app.sort

import android.view.ViewGroup
import app.adapter.AdapterDelegateScope
import app.ui.binding.ItemLabelBinding

public class TextItemBindAction(
    private val binding: AdapterDelegateScope<DownloadItem.TitleItem, ItemLabelBinding>
) : (List<Any>) -> Unit {
    override fun invoke(payloads: List<Any>) {
        val db = binding.binding
        (db.root.layoutParams as ViewGroup.MarginLayoutParams).height = ViewGroup.LayoutParams.MATCH_PARENT
        db.textView.apply {
            gravity = android.view.Gravity.CENTER
            textSize = 14f
            text = binding.item.title
        }
    }
}
