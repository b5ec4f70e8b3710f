/*
 * Sets up the header row above the comments once per holder. The title shows only when visible is
 * true. The sort label, close button, help and rules links and the write field are wired to the
 * CommentsView callback. SelectedValueObserver refreshes the sort label on every bind from
 * SettingsStore, so the label follows the stored sort.
 */
package app.ui.comments

import android.content.res.ColorStateList
import android.view.View
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.ui.binding.RulesBinding
import comment.item.CommentItem
import app.comments2.CommentsView
import ru.mangalib.lite.R
import app.client.SettingsStore
import app.util.ThemeUtils
import app.util.ViewEffects

class RulesDelegate(
    private val flowPreferences: SettingsStore,
    private val callback: CommentsView,
    private val visible: Boolean
) : Function1<AdapterDelegateViewBindingViewHolder<CommentItem.SeparatorItem, RulesBinding>, Unit> {

    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<CommentItem.SeparatorItem, RulesBinding>) {
        val binding = holder.binding
        binding.textViewTitle.visibility = if (visible) View.VISIBLE else View.GONE
        // The sort label's listener gets the holder and the settings store, with type 0.
        binding.textView.setOnClickListener(ActionClickListener2(holder, flowPreferences, callback, 0))
        binding.buttonClose.setOnClickListener(ActionClickListener3(callback, 0))
        // Both open the site rules article.
        binding.buttonHelp.setOnClickListener { callback.showCommentsList() }
        binding.textViewRules.setOnClickListener { callback.showCommentsList() }
        // The "write a comment" field opens the form for a new comment (no comment to reply to).
        binding.textViewForm.setOnClickListener { callback.deleteComment(null) }
        // The rules link gets the theme's text color at alpha 20 of 255 as a faint background, so
        // it follows light and dark themes.
        binding.textViewRules.backgroundTintList = ColorStateList.valueOf(
            ThemeUtils.resolveThemeAttr(holder.context, R.attr.textColor)).withAlpha(20)
        ViewEffects.animateOnTouch(binding.textViewRules, 0.96f)
        holder.bind(SelectedValueObserver(holder, flowPreferences))
    }
}
