/*
 * On each bind, copies the header item's title into the root TextView; the payload list is
 * ignored.
 */
package filters

import android.widget.TextView
import app.adapter.AdapterDelegateScope
import app.ui.binding.ItemLabelBinding

class HeaderTextBinder(
    private val holder: AdapterDelegateScope<FilterItem.GenresHeader, ItemLabelBinding>
) : ((List<Any?>) -> Unit) {
    override fun invoke(p1: List<Any?>): Unit =
        (holder.binding.root as TextView).run {
            text = holder.item.title
        }
}
