package app.home.adapter

import android.widget.LinearLayout
import app.ui.sheet.ControlsSectionView

/**
 * Adds the ControlsSectionView to the popup's container layout.
 */
internal class PopupContentAttacher(
    private val controls: ControlsSectionView,
) : (LinearLayout) -> Unit {

    /**
     * Adding the same view again throws, since a view can have only one parent.
     */
    override fun invoke(group: LinearLayout) {
        group.addView(controls)
    }
}
