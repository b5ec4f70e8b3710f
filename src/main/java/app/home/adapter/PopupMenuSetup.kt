package app.home.adapter

import android.widget.PopupWindow
import app.ui.binding.TopViewsSectionBinding
import app.ui.sheet.ControlsSectionView
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.HomeCallback
import home.items.HomeItem

/**
 * Sets up the popup menu for the Top Views section by wiring the popup content's
 * item selection to a [PopupSelectionListener].
 */
internal class PopupMenuSetup(
    private val popupContent: ControlsSectionView,
    private val holder: AdapterDelegateViewBindingViewHolder<HomeItem.GroupedItems, TopViewsSectionBinding>,
    private val callback: HomeCallback,
) : (PopupWindow) -> Unit {

    override fun invoke(window: PopupWindow) {
        // Replaces any earlier listener on the shared content, so a selection always dismisses the
        // window passed in most recently.
        popupContent.onItemSelected = PopupSelectionListener(
            holder = holder,
            callback = callback,
            popupWindow = window,
        )
    }
}
