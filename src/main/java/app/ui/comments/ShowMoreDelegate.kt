/*
 * Sets up the show-more row once per holder. A click goes to BindingClickListener with the
 * callback. The row gets a 32dp height with 12dp top and side margins, and the button a faint
 * text-colored background. ItemRefreshListener runs on each bind, while setLoading dims the button
 * to half opacity and shows the progress bar during loading, restoring both otherwise.
 */
package app.ui.comments

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.ui.binding.LoadingButtonBinding
import comment.item.CommentItem
import app.comments2.CommentsView
import ru.mangalib.lite.R
import app.util.ThemeUtils
import app.util.ViewEffects

class ShowMoreDelegate(private val callback: CommentsView) :
    Function1<AdapterDelegateViewBindingViewHolder<CommentItem.StateItem, LoadingButtonBinding>, Unit> {

    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<CommentItem.StateItem, LoadingButtonBinding>) {
        val binding = holder.binding
        binding.button.setOnClickListener(BindingClickListener(holder, callback))
        val paddingMatch = ViewEffects.dpToPxInt(12)
        // The cast requires the parent to supply margin-capable layout params; assigning
        // layoutParams back makes the view request a new layout with the changed values.
        binding.root.layoutParams = (binding.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
            height = ViewEffects.dpToPxInt(32)
            topMargin = ViewEffects.dpToPxInt(12)
            marginStart = paddingMatch
            marginEnd = paddingMatch
        }
        ColorStateList.valueOf(
            ThemeUtils.resolveThemeAttr(holder.context, R.attr.textColor)
        ).withAlpha(25).let(binding.button::setBackgroundTintList)
        binding.button.text = holder.getString(R.string.show_more)
        ViewEffects.animateOnTouch(binding.button, 0.96f)
        holder.bind(ItemRefreshListener(holder))
    }

    companion object {
        fun setLoading(
            holder: AdapterDelegateViewBindingViewHolder<CommentItem.StateItem, LoadingButtonBinding>,
            loading: Boolean
        ) {
            // Alpha and progress visibility are both set in each call, so one setLoading(false)
            // fully undoes an earlier setLoading(true).
            holder.binding.button.alpha = if (loading) 0.5f else 1f
            holder.binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        }
    }
}
