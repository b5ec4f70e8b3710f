/*
 * Routes a click by kind: zero sends the owner back, and any other kind opens the owner's rate
 * dialog.
 */
package ui.preview

import android.view.View

class DialogButtonClickListener(
    private val owner: PreviewFragment,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (kind != 0) {
            owner.showRateDialog()
        } else {
            owner.onBackPressed()
        }
    }

}
