/*
 * Click handler for two unrelated actions, chosen by mode, that takes its three arguments untyped
 * and casts them on click. Mode 0 opens a popup from a top-views section's filter button listing
 * every SortType label, with the saved current choice marked. Any other mode passes a dialog's
 * edit-text contents to a callback and then dismisses that dialog.
 */
package app.home.adapter

import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout

import app.adapter.AdapterDelegateScope
import app.model.sort.SortType
import home.HomeCallback
import app.client.SettingsStore
import app.ui.sheet.ControlsSectionView
import app.ui3.showPopupMenu
import home.items.HomeItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.util.dpToPxInt

import kotlin.jvm.internal.Ref

import ru.zenvavo.ui.widgets.controls.MenuItem

import app.ui.binding.DialogEditTextBinding
import app.ui.binding.TopViewsSectionBinding

/**
 * Argument types must match the mode. Mode 0 needs a SettingsStore, a holder and a HomeCallback;
 * any other mode needs a text callback, a DialogEditTextBinding and a dialog ref. A mismatch fails
 * with ClassCastException only when the view is clicked.
 */
class FilterClickListener(
    private val firstArg: Any,
    private val secondArg: Any,
    private val thirdArg: Any,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val preferences = firstArg as SettingsStore
                val holder = secondArg as AdapterDelegateScope<*, *>
                val callback = thirdArg as HomeCallback
                val sections = SortType.values()
                val sorts = sections
                    .map { MenuItem(it.label) }
                val currentItem = preferences.getCurrentlyReading().get()
                val view = ControlsSectionView(holder.context).apply {
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                    layoutParams = LinearLayout.LayoutParams(-1, -2)
                    // Matched by key against the stored value. With no match, indexOfFirst gives
                    // -1, which is passed on unchanged.
                    val index = sections.indexOfFirst { it.key == currentItem }
                    setCurrentItem(index)
                    setItems(sorts)
                    setHeaderEnabled(false)
                    itemTextSize = 14f
                    itemStyle = ControlsSectionView.ItemStyle.ITEM
                    itemHeight = dpToPxInt(36)
                    populateItems()
                }
                // The holder's binding must be a TopViewsSectionBinding. The popup anchors to its
                // filter button.
                @Suppress("UNCHECKED_CAST")
                showPopupMenu(
                    (holder.binding as TopViewsSectionBinding).buttonFilter,
                    dpToPxInt(160),
                    configureMenuItems = PopupContentAttacher(view),
                    configureWindow = PopupMenuSetup(
                        view,
                        holder as AdapterDelegateViewBindingViewHolder<HomeItem.GroupedItems, TopViewsSectionBinding>,
                        callback
                    ),
                )
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val onTextChanged = firstArg as (String?) -> Unit
                val binding = secondArg as DialogEditTextBinding
                @Suppress("UNCHECKED_CAST")
                val dialog = thirdArg as Ref.ObjectRef<DialogInterface?>
                // Sends the current text, or null when the field has none, then dismisses the
                // dialog only if the ref already holds one.
                onTextChanged(binding.editText.text?.toString())
                dialog.element?.dismiss()
            }
        }
    }

}
