/*
 * Forwards a click to the presenter: kind 0 calls onActionClick, any other kind calls
 * onSecondaryActionClick.
 */
package app.ui.adapter2

import android.view.View
import app.details.DetailsPresenter

class CallbackClickListener(
    private val callback: DetailsPresenter,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> callback.onActionClick()
            else -> callback.onSecondaryActionClick()
        }
    }
}
