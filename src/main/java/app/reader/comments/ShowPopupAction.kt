/*
 * Shows the comments hint overlay once per fragment and clears the guide overlay. If the bottom
 * bar buttons are visible, adding the overlay is left to a PopupVisibilityHandler stored on the
 * activity; otherwise it is added and faded in immediately. Because dimOverlay stays set
 * afterwards, later calls never create or add a second overlay.
 */
package app.reader.comments

import android.view.Gravity
import android.widget.FrameLayout
import app.gesture.CommentsHintLayout

class ShowPopupAction(private val fragment: PagerFragment) : () -> Unit {
    override fun invoke() {
        with(fragment) {
            // Does nothing if the fragment has no binding or is no longer attached, since the
            // overlay needs both the root view and a context.
            if (!hasBinding() || !isAdded) return

            if (dimOverlay == null) {
                dimOverlay = CommentsHintLayout(requireContext())
                if (readerActivity.binding.bottomBar.isButtonsVisible()) {
                    // The overlay exists but is not added yet; the handler adds it later when the
                    // bars report a change.
                    readerActivity.barsVisibilityListener = PopupVisibilityHandler(this)
                } else {
                    val bottomOverlay: CommentsHintLayout? = dimOverlay
                    if (bottomOverlay != null) {
                        binding.root.addView(
                            bottomOverlay,
                            FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                            ).apply { gravity = Gravity.BOTTOM }
                        )

                        bottomOverlay.startAnimation(bottomOverlay.fadeIn)
                    }
                }
            }
            // Runs on every valid call, even when the hint was already created earlier.
            guideOverlay = null
        }
    }
}
