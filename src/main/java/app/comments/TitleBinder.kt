/*
 * Shows a MessageState's text in the label row, setting wrap-content height and a 30dp top margin
 * each time it is bound.
 */
package app.comments

import android.view.ViewGroup.MarginLayoutParams
import androidx.core.view.updateLayoutParams
import app.adapter.AdapterDelegateScope
import app.ui.binding.ItemLabelBinding
import app.util.dpToPxInt

class TitleBinder(
  private val holder: AdapterDelegateScope<CommentState.MessageState, ItemLabelBinding>,
) : Function1<List<*>, Unit> {

  override fun invoke(payloads: List<*>) {
    holder.binding.root.apply {
      // Requires the root's layout params to be MarginLayoutParams.
      updateLayoutParams<MarginLayoutParams> {
        height = MarginLayoutParams.WRAP_CONTENT
        topMargin = 30.dpToPxInt()
      }
      text = holder.item.message
    }
  }
}
