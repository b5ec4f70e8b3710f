/*
 * The action code picks the click response: 0 goes back through the activity, and any other value
 * opens the reader settings sheet.
 */
package app.reader

import android.view.View
import ru.zenvavo.ui.reader.ReaderActivity
import app.ui.reader.ReaderSettingsSheet

public class ReaderActionClickListener(
    private val activity: ReaderActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> activity.goToBack()
            else -> ReaderSettingsSheet().show(activity.supportFragmentManager, "ReaderSettingsSheet")
        }
    }
}
