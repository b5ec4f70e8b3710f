/*
 * Binds a TextCountItem label: a string resource in count takes priority over the plain text, and
 * the root's top padding depends on whether count is set.
 */
package app.ui.comments

import androidx.core.view.updatePadding
import app.ui.binding.ItemLabelBinding
import app.adapter.AdapterDelegateScope
import comment.item.CommentItem
import app.util.dpToPxInt

class HeaderTextBinder(
    private val holder: AdapterDelegateScope<CommentItem.TextCountItem, ItemLabelBinding>
) : (List<Any>) -> Unit {
    override fun invoke(payloads: List<Any>) {
        with(holder) {
            val binding = holder.binding
            with(binding.root) {
                // Example: a set count gives 30dp of top padding, and a null count gives 60dp.
                val top = when (item.count) {
                    null -> 60
                    else -> 30
                }

                updatePadding(top = dpToPxInt(top))
            }
            with(binding.textView) {
                text = item.count?.let { getString(it) } ?: item.text
            }
        }
    }
}
