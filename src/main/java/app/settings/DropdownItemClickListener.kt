/*
 * Handles a status dropdown pick by storing the index and text on the fragment's edited user,
 * showing that text, then closing the popup.
 */
package app.settings

import android.view.View
import android.widget.AdapterView
import app.ui.binding.EditInformationBinding
import ru.mangalib.lite.R

class DropdownItemClickListener(
    val fragment: EditInformationFragment,
    val items: ArrayList<String>,
    val binding: EditInformationBinding
) : AdapterView.OnItemClickListener {
    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, index: Int, id: Long) {
        fragment.editedUser?.status = Pair(index, items[index])

        // With no edited user nothing is stored, so the field shows the not-specified string.
        binding.statusField.setText(fragment.editedUser?.status?.second as String? ?: fragment.getString(R.string.not_specified))
        fragment.pendingPopup?.dismiss()
        fragment.pendingPopup = null
    }
}
