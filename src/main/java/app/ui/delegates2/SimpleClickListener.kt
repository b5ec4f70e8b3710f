package app.ui.delegates2

import android.view.View
import ui.util.BackPressHandler

class SimpleClickListener constructor(
    private val listener: BackPressHandler,
    private val type: Int
) : View.OnClickListener {

    /**
     * Both type values call openDownloads (the error row's downloads button); the type does not change the action.
     */
    override fun onClick(v: View?) {
        when (type) {
            0 -> listener?.openDownloads()
            else -> listener?.openDownloads()
        }
    }

}
