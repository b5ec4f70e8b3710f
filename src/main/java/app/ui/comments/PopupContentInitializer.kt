/*
 * Adds the given controls section as a child of the LinearLayout it receives.
 */
package app.ui.comments

import android.widget.LinearLayout
import app.ui.sheet.ControlsSectionView

class PopupContentInitializer(private val view: ControlsSectionView) :
    Function1<LinearLayout, Unit> {

    override fun invoke(scrollView: LinearLayout) {
        scrollView.addView(view)
    }
}
