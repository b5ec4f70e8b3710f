/*
 * Handles a pick in the history menu. Index 0 asks for confirmation and runs the clear action once
 * confirmed. Every pick, including index 0, closes the popup.
 */
package ui.history

import android.widget.PopupWindow
import app.ui3.showConfirmDialog
import ru.mangalib.lite.R

// Аргумент index: Int
class DeleteConfirmLambda(
    private val fragment: HistoryFragment,
    private val popup: PopupWindow
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        if (index == 0) {
            fragment
                .requireContext()
                .showConfirmDialog(
                    message = fragment.getString(R.string.delete_history_request),
                    onConfirm = ClearHistoryAction(fragment)
                )
        }
        popup.dismiss()
    }
}
