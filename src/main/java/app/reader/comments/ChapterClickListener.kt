package app.reader.comments

import android.view.View
import reader.comments.ClickListener
import app.reader.adapter.ReaderItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

/**
 * Click listener for reply items; [action] 0 opens the comment's user, anything else the comment itself.
 */
class ChapterClickListener(
    private val callback: ClickListener,
    private val binding: AdapterDelegateViewBindingViewHolder<*, *>,
    private val action: Int
) : View.OnClickListener {

    /**
     * Both actions require the bound item to be a ReplyItem; any other type throws
     * ClassCastException.
     */
    override fun onClick(
        view: View
    ) {
        when (action) {
            0 -> callback.onUserClick((binding.item as ReaderItem.ReplyItem).comment.author)
            else -> callback.onCommentClick((binding.item as ReaderItem.ReplyItem).comment)
        }
    }

}
