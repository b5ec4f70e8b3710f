package review

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemReviewContentBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import comment.item.CommentItem
import richtext.RichTextFormatter
import ui.details.ReviewItem

/** The review page's first row: the review's title and its rich-text body. */
object ReviewContentBindingFactory : (LayoutInflater, ViewGroup) -> ItemReviewContentBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup) = ItemReviewContentBinding.inflate(inflater, parent)
}

class ReviewContentItemCheck : (CommentItem, List<CommentItem>, Int) -> Boolean {
    override fun invoke(item: CommentItem, items: List<CommentItem>, position: Int) = item is ReviewItem.Content
}

object ReviewContentLayoutInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
}

/**
 * Shows the body through formatter. A body with a "blocks" array is the version 2 editor model;
 * any other object is a version 1 root node.
 */
class ReviewContentInitializer(private val formatter: RichTextFormatter) :
    (AdapterDelegateViewBindingViewHolder<ReviewItem.Content, ItemReviewContentBinding>) -> Unit {
    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<ReviewItem.Content, ItemReviewContentBinding>) {
        holder.bind {
            val item = holder.item
            holder.binding.textViewTitle.text = item.title
            val version = if (item.content.has("blocks")) 2f else 1f
            val formats = formatter.parseModel(item.content, item.attachments, version).orEmpty()
            holder.binding.formattingView.setContent(formats, formatter)
        }
    }
}
