/*
 * When invoked with a popup window, it installs a SortOptionSelected handler on popupHolder that
 * holds the row scope, the settings store, the click callback and that window.
 */
package app.reader.comments

import android.widget.PopupWindow
import app.adapter.AdapterDelegateScope
import app.ui.binding.AdBinding
import reader.comments.ClickListener
import app.ui.sheet.ControlsSectionView
import app.reader.adapter.ReaderItem
import app.client.SettingsStore

class PopupMenuInitializer(
    private val popupHolder: ControlsSectionView,
    private val itemBinder: AdapterDelegateScope<ReaderItem.DateItem, AdBinding>,
    private val resourceProvider: SettingsStore,
    private val onMoreClick: ClickListener
) : (@JvmSuppressWildcards PopupWindow) -> Unit {

    override fun invoke(popupWindow: PopupWindow) {
        // Each call replaces the previous handler, so only the most recently passed popup window
        // is kept.
        popupHolder.onItemSelected = SortOptionSelected(
            itemBinder, resourceProvider, onMoreClick, popupWindow
        )
    }
}
