package app.listener

import android.widget.PopupWindow

class DismissListener(
    private val owner: TooltipPopup,
) : PopupWindow.OnDismissListener {

    /**
     * The content animation is cancelled, reset and cleared before dismissing, so it does not keep
     * running on the detached view.
     */
    override fun onDismiss() {
        with(owner) {
            val content = binding.contentView
            content.animation?.run {
                cancel()
                reset()
            }
            content.clearAnimation()
            dismissPopup()
        }
    }
}
