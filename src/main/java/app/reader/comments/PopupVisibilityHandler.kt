/*
 * Deferred part of showing the comments hint, registered while the bottom bar buttons are visible.
 * When called with false, it adds the fragment's dim overlay at the bottom of the root and fades
 * it in, then unregisters itself.
 */
package app.reader.comments

import android.view.Gravity
import android.widget.FrameLayout

class PopupVisibilityHandler(
    private val fragment: PagerFragment
) : (Boolean) -> Unit {
    override fun invoke(open: Boolean) {
        if (!open) {
            with(fragment) {
                // Skips the work if the fragment has lost its binding or was detached before the
                // call arrived.
                if (!hasBinding() || !isAdded) return
                dimOverlay?.let {
                    binding.root.addView(
                        it,
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        ).apply { gravity = Gravity.BOTTOM }
                    )

                    it.startAnimation(it.fadeIn)
                }
                // Cleared even when there is no overlay, so the handler runs at most once per
                // registration.
                readerActivity.barsVisibilityListener = null
            }
        }
    }
}
