/*
 * Shows the sources bottom sheet on a long press.
 */
package app.main

import android.view.View
import ru.zenvavo.ui.main.MainActivity

class SourcesLongClickListener(private val activity: MainActivity) :
    View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        val fragment = SourceSheetFragment()
        fragment.show(activity.supportFragmentManager, "SourcesBottomSheet")
        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }
}
