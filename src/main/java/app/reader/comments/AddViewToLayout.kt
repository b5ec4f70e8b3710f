/*
 * Adds one fixed ControlsSectionView to whatever LinearLayout it is called with, appending it as
 * the last child.
 */
package app.reader.comments

import android.widget.LinearLayout
import app.ui.sheet.ControlsSectionView

class AddViewToLayout(
    private val view: ControlsSectionView
) : (LinearLayout) -> Unit {
    override fun invoke(container: LinearLayout) {
        container.addView(view)
    }
}
