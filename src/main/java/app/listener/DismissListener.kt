/*
 * When the popup closes, cancels, resets and clears any animation on the balloon's content view,
 * then dismisses the balloon itself.
 */
package app.listener

import android.widget.PopupWindow
import com.skydoves.balloon.Balloon

class DismissListener(
    private val owner: Balloon,
) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        with(owner) {
            val content = getContentView()
            content.animation?.run {
                cancel()
                reset()
            }
            content.clearAnimation()
            dismiss()
        }
    }
}
