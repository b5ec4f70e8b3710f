/*
 * Lets an implementer react to window insets of one type on a view, caching the last insets it saw
 * in its insets property so the callback runs only on a change. listenInsets saves the view's
 * starting padding and installs an insets listener. It then asks for insets now if the view is
 * attached, or adds an attach listener if not. It also adds a one-shot layout listener that reads
 * the root insets if none have arrived yet. Each callback gets the original padding, so it can add
 * insets to a fixed base.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import app.util.InsetsListener
import app.util.ViewAttachListener

interface InsetsAware {
    /**
     * One cache per implementer, shared by every view it listens on: insets already recorded from
     * one view stop the same insets from reaching another view's callback.
     */
    var insets: Insets?

    val isInsetsDisabled: Boolean

    fun View.listenInsets(
        type: Int,
        onInsetsApplied: (View, Insets, Rect) -> Unit
    ) {
        // When disabled, no listener is installed and the padding is not captured.
        if (isInsetsDisabled) return
        // Captured once, so repeated callbacks start from the same base: top padding 8 plus an
        // inset of 24 gives 32 each time, never 56.
        val originalPadding = Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)

        // Equal insets are skipped; the cache is updated only after the callback has run.
        val insetsListener: (View, Insets) -> Unit = { view, insets ->
            if (this@InsetsAware.insets != insets) {
                onInsetsApplied(view, insets, originalPadding)
                this@InsetsAware.insets = insets
            }
        }

        val compatListener = InsetsListener(type, insetsListener)

        // Replaces any apply-insets listener already set on this view.
        ViewCompat.setOnApplyWindowInsetsListener(this, compatListener)

        val isViewAttached = isAttachedToWindow
        if (isViewAttached) ViewCompat.requestApplyInsets(this)
        else addOnAttachStateChangeListener(ViewAttachListener())

        // Apply the current insets once after the first layout if none were delivered yet
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removes itself on the first layout, so this fallback runs at most once.
                v?.removeOnLayoutChangeListener(this)
                // Skipped if insets were already delivered. If the view has no root insets yet, it
                // returns without calling back.
                if (this@InsetsAware.insets == null) v?.let { view ->
                    val windowInsetsCompat = ViewCompat.getRootWindowInsets(view) ?: return@let
                    val newInsets = windowInsetsCompat.getInsetsIgnoringVisibility(type)

                    // Compares against the cache again so the same insets are not applied twice.
                    if (this@InsetsAware.insets != newInsets) {
                        onInsetsApplied(view, newInsets, originalPadding)
                        this@InsetsAware.insets = newInsets
                    }
                }
            }
        })
    }
}
