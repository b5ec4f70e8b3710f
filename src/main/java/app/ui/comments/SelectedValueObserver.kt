/*
 * On every bind, sets the sort label to the title of the sort stored in SettingsStore, so a
 * recycled header shows the saved choice rather than an older one.
 */
package app.ui.comments

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.ui.binding.RulesBinding
import comment.item.CommentItem
import app.client.SettingsStore

class SelectedValueObserver(
    private val holder: AdapterDelegateViewBindingViewHolder<CommentItem.SeparatorItem, RulesBinding>,
    private val flowPreferences: SettingsStore
) : Function1<List<Any>, Unit> {
    override fun invoke(payloads: List<Any>) {
        holder.binding.textView.text = holder.getString(flowPreferences.getCommentsSort().get().titleRes)
    }
}
