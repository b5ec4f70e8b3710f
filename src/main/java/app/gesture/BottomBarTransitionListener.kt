/*
 * Turns layout transitions of the bottom bar's buttonsLayout into the bar's onHide and onShow
 * callbacks once each animation ends.
 */
package app.gesture

import android.animation.LayoutTransition
import android.view.View
import android.view.ViewGroup
import ru.zenvavo.ui.reader.widgets.ReaderBottomBar

internal class BottomBarTransitionListener(
    private val bar: ReaderBottomBar
) : LayoutTransition.TransitionListener {
    override fun startTransition(
        transition: LayoutTransition?,
        container: ViewGroup?,
        view: View,
        transitionType: Int
    ) = Unit

    override fun endTransition(
        transition: LayoutTransition?,
        container: ViewGroup?,
        view: View,
        transitionType: Int
    ) {
        // Only buttonsLayout is matched. Other transition types and other views do nothing, and a
        // null callback is skipped by the safe call.
        when (view) {
            bar.buttonsLayout -> when (transitionType) {
                LayoutTransition.DISAPPEARING -> bar.onHide
                LayoutTransition.APPEARING -> bar.onShow
                else -> null
            }?.invoke()
        }
    }
}
