/*
 * Handles a tap in the reason list. It puts the chosen type's label in the selector, stores the
 * type on the dialog and shows its description.
 */
package app.report

import android.view.View
import android.widget.AdapterView
import app.models.AppInfo
import app.ui.binding.ReportDialogBinding

class TypeSelectListener(
    private val types: List<AppInfo>,
    private val owner: ReportDialog,
    private val binding: ReportDialogBinding,
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val reason = types[position]
        binding.selectedType.text = reason.label
        owner.selectedReason = reason
        owner.showDescription(reason)
        // The menu is dismissed first, then reasonMenu is cleared and stays null until a new menu
        // is set.
        owner.reasonMenu?.dismiss()
        owner.reasonMenu = null
    }
}
