/*
 * Stores acceptance of the similar-adding rules if not yet accepted, then dismisses the sheet.
 */
package ui.preview

class AcceptRulesAction(private val accepted: Boolean, private val sheet: AddSimilarSheet) :
    () -> Unit {
    override fun invoke() {
        if (!accepted) {
            sheet.viewModel.settings.store.booleanPref("accept_adding_similar_rules", false).set(true)
        }
        sheet.dismiss()
    }
}
