/*
 * Turns a comment-list row into a compact "more comments" text button and wires it to the shared
 * click listener.
 */
package app.reader.comments

import a9.a_2
import android.graphics.Color
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import app.reader.adapter.ReaderItem
import reader.comments.ClickListener
import app.ui.binding.ButtonItemBinding
import app.ui.comments.MultiClickListener
import app.util.animateOnTouch
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import ru.mangalib.lite.R

class LoadMoreBinder(
    private val callback: ClickListener
) : (a_2<ReaderItem.CommentItem, ButtonItemBinding>) -> Unit {
    override fun invoke(holder: a_2<ReaderItem.CommentItem, ButtonItemBinding>) {
        holder.binding.rootView.run {
            // 8 is passed as a fixed argument together with the holder, so the listener can tell
            // this action and row apart.
            setOnClickListener(MultiClickListener(callback, 8, holder))
            // A fixed 18 dp height with a 10 dp bottom margin keeps the row shorter than a normal
            // comment.
            updateLayoutParams<ViewGroup.MarginLayoutParams> {
                height = 18.dpToPxInt()
                bottomMargin = 10.dpToPxInt()
            }
            animateOnTouch(0.96f)
            // Plain TextView sizing treats 14f as sp, and with a transparent background the row
            // looks like a text link in the secondary colour.
            textSize = 14f
            setBackgroundColor(Color.TRANSPARENT)
            setTextColor(holder.context.resolveThemeAttr(R.attr.textColorSecondary))
            text = holder.getString(R.string.more_comments)
            // The registered IndentObserver indents the row to the comment's depth on each bind,
            // so it lines up under its thread.
            holder.bind(IndentObserver(holder))
        }
    }
}
