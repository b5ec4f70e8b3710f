/*
 * Applies a sort choice from the popup. The index is used as a PopupOption ordinal, so the
 * controls must list options in enum order, and an out-of-range index throws. It then sets the
 * label, stores the sort, calls reload(false) and closes the window.
 */
package app.ui.comments

import android.widget.PopupWindow
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.ui.binding.RulesBinding
import comment.item.CommentItem
import app.comments2.CommentsView
import app.client.SettingsStore

class PopupSelectListener(
    private val holder: AdapterDelegateViewBindingViewHolder<CommentItem.SeparatorItem, RulesBinding>,
    private val flowPreferences: SettingsStore,
    private val callback: CommentsView,
    private val window: PopupWindow
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        val item = PopupOption.values()[index]
        holder.binding.textView.text = holder.getString(item.titleRes)
        flowPreferences.getCommentsSort().set(item)
        callback.reload(false)
        window.dismiss()
    }
}
