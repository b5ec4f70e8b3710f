package app.ui.comments

import android.view.Gravity
import app.ui.binding.ItemLabelBinding
import app.adapter.AdapterDelegateScope
import comment.item.CommentItem
import app.util.dpToPxInt

/**
 * Sets up a label row once: centered text at 13sp, 12dp side padding and 60dp bottom padding. It
 * then registers HeaderTextBinder for the content of each bind.
 */
object TextDelegateBinder : (AdapterDelegateScope<CommentItem.TextCountItem, ItemLabelBinding>) -> Unit {
    override fun invoke(holder: AdapterDelegateScope<CommentItem.TextCountItem, ItemLabelBinding>) {
        with(holder) {
            val binding = holder.binding
            with(binding.textView) {
                gravity = Gravity.CENTER_HORIZONTAL
                setTextSize(13f)
            }
            val bottom = dpToPxInt(60)
            val start = dpToPxInt(12)
            val end = dpToPxInt(12)

            with(binding.root) {
                // The current top padding is kept because HeaderTextBinder sets the top value on
                // every bind.
                setPadding(start, paddingTop, end, bottom)
            }

            bind(HeaderTextBinder(holder))
        }
    }
}
