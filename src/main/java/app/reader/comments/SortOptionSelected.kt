/*
 * Handles a choice from the comment sort popup. It updates the label, stores the option, asks for
 * the comments to be reloaded for this header and closes the popup.
 */
package app.reader.comments

import a9.a_2
import android.widget.PopupWindow
import app.client.SettingsStore
import app.reader.adapter.ReaderItem
import reader.comments.ClickListener
import app.ui.binding.AdBinding
import app.ui.comments.PopupOption

class SortOptionSelected(
    private val binding: a_2<ReaderItem.DateItem, AdBinding>,
    private val state: SettingsStore,
    private val callback: ClickListener,
    private val popupWindow: PopupWindow
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // index must be a valid ordinal of PopupOption; a value out of range throws
        // ArrayIndexOutOfBoundsException before anything changes.
        val option = PopupOption.values()[index]
        binding.binding.buttonSort.text = binding.getString(option.titleRes)
        // Stored before the callback runs, so anything the callback reads from the settings
        // already sees the new order.
        state.getCommentsSort().set(option)
        // The header's adapter position and timestamp tell the callback which block to re-sort;
        // false is passed as a fixed flag.
        callback.onSortRequested(
            binding.absoluteAdapterPosition,
            binding.item.timestamp,
            false
        )
        popupWindow.dismiss()
    }
}
