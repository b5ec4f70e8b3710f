/*
 * Recomputes from the current lineCount whether the expand button shows, which needs more than six
 * lines. The gradient shows only while the item is unselected and the button visible.
 * clearAnimation first stops any running button animation.
 */
package app.reader.comments

import androidx.core.view.isVisible
import app.ui.binding.CommentItemBinding
import app.reader.adapter.ReaderItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class ExpandButtonVisibility(
    private val holder: a9.a_2<ReaderItem.ReplyItem, CommentItemBinding>,
) : () -> Unit {
    override fun invoke() {
        holder.binding.apply {
            buttonExpand.clearAnimation()
            buttonExpand.isVisible = textViewComment.lineCount > 6
            frameGradient.isVisible = !holder.item.selected && buttonExpand.isVisible
        }
    }
}
