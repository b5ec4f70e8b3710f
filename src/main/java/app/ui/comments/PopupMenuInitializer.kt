/*
 * Once the popup window exists, sets the controls section's selection callback to a
 * PopupSelectListener that holds that window. This lets a chosen option update the header label,
 * store the sort, reload and then dismiss the same popup.
 */
package app.ui.comments

import android.widget.PopupWindow
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.ui.sheet.ControlsSectionView
import app.ui.binding.RulesBinding
import comment.item.CommentItem
import app.comments2.CommentsView
import app.client.SettingsStore

class PopupMenuInitializer(
    private val controls: ControlsSectionView,
    private val holder: AdapterDelegateViewBindingViewHolder<CommentItem.SeparatorItem, RulesBinding>,
    private val flowPreferences: SettingsStore,
    private val callback: CommentsView
) : Function1<PopupWindow, Unit> {
    override fun invoke(window: PopupWindow) {
        controls.onItemSelected = PopupSelectListener(holder, flowPreferences, callback, window)
    }
}
