/*
 * Records the report type at the chosen position on the dialog and asks the dialog to show that
 * type's description.
 */
package app.report

import app.models.AppInfo

class TypeSelectLambda(
    private val types: List<AppInfo>,
    private val owner: ReportDialog,
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val reason = types[position]
        owner.selectedReason = reason
        owner.showDescription(reason)
    }
}
