/*
 * Click listener whose kind picks the action: 0 opens the history section, and any other value
 * shows the update dialog.
 */
package app.home.adapter

import android.view.View
import home.HomeCallback

class ItemClickListener(private val callback: HomeCallback, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when(kind) {
            0 -> callback.openSection("history")
            else -> callback.showUpdateDialog()
        }
    }

}
