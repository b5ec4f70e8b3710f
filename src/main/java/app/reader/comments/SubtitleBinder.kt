/*
 * Sets a title item's label text each time it runs, ignoring the payload list.
 */
package app.reader.comments

import app.adapter.AdapterDelegateScope
import app.reader.adapter.ReaderItem
import app.ui.binding.ItemLabelBinding

@Suppress("UNCHECKED_CAST")
class SubtitleBinder(private val holder: AdapterDelegateScope<ReaderItem.TitleItem, ItemLabelBinding>) : (List<@JvmSuppressWildcards Any?>) -> Unit {
    override fun invoke(p1: List<Any?>) {
        val textView = holder.binding.textView
        val count = holder.item.count
        // A non-null count is resolved through holder.getString and shown in place of the item's
        // title; the title is used only when count is null.
        val label = if (count != null) {
            holder.getString(count)
        } else {
            holder.item.title
        }
        textView.text = label
    }

}
