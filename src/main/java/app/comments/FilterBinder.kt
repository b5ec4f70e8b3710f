/*
 * Fills the header row from a PageState: the title shows the cursor or a generic label, with a
 * clear icon only when a cursor is set, and the count shows the page number.
 */
package app.comments

import androidx.core.view.isInvisible
import app.adapter.AdapterDelegateScope
import app.ui.binding.ItemUserCommentHeaderBinding
import ru.mangalib.lite.R

class FilterBinder(
  private val holder: AdapterDelegateScope<CommentState.PageState, ItemUserCommentHeaderBinding>,
) : Function1<List<*>, Unit> {

  override fun invoke(payloads: List<*>) {
    val binding = holder.binding
    // Invisible rather than gone, so the title area keeps its space when there is no next page.
    binding.layoutTitle.isInvisible = !holder.item.hasNext
    val title = holder.item.cursor ?: holder.getString(R.string.every)
    binding.buttonTitle.apply {
      text = title
      icon = holder.item.cursor?.let { holder.getDrawable(R.drawable.ic_xmark) }
    }
    binding.textViewCount.text = holder.item.page.toString()
  }
}
