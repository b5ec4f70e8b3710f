package app.util

import android.view.View
import androidx.core.view.ViewCompat

class ViewAttachListener : View.OnAttachStateChangeListener {

    // Requests insets once, as soon as the view is attached.
    override fun onViewAttachedToWindow(v: View) {
        // Removing itself first means only the first attachment requests insets.
        v.removeOnAttachStateChangeListener(this)
        ViewCompat.requestApplyInsets(v)
    }

    override fun onViewDetachedFromWindow(v: View) {}
}
