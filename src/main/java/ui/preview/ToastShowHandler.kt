/*
 * Shows a toast as a snackbar on the sheet dialog's decor view, with a 12 dp extra bottom margin;
 * skipped if there is no dialog window.
 */
package ui.preview

import app.util.ToastUtils
import app.util.dpToPx
import ru.zenvavo.client.model.Toast

class ToastShowHandler(private val sheet: AddSimilarSheet) :
    (Toast) -> Unit {
    override fun invoke(toast: Toast) {
        val dialog = sheet.dialog
        val window = dialog?.window
        window?.decorView?.let {
            ToastUtils.showSnackbar(
                it,
                toast,
                extraBottomMargin = 12f.dpToPx()
            )
        }
    }
}
