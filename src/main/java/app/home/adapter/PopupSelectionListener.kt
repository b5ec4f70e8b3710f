package app.home.adapter

import android.widget.PopupWindow
import app.model.sort.SortType
import app.ui.binding.TopViewsSectionBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.HomeCallback
import home.items.HomeItem

/**
 * After a sort order is selected from the popup: updates the button label, shows the
 * illustration, passes the selected value to the callback and closes the popup.
 */
class PopupSelectionListener(
    private val holder: AdapterDelegateViewBindingViewHolder<HomeItem.GroupedItems, TopViewsSectionBinding>,
    private val callback: HomeCallback,
    private val popupWindow: PopupWindow,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // The index must be within SortType.values(), or this throws
        // ArrayIndexOutOfBoundsException. The window closes only after the label, illustration and
        // callback are updated.
        SortType.values()[index].also {
            holder.binding.buttonFilter.text = it.label
            holder.binding.topViews.illustration = true
            callback.onSearchQueryChanged(it.key)
        }.also { popupWindow.dismiss() }
    }
}
