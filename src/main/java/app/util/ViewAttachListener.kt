package app.util

import android.view.View
import viewsupport.ViewSupport

class ViewAttachListener : View.OnAttachStateChangeListener {

    // Requests insets once, as soon as the view is attached.
    override fun onViewAttachedToWindow(v: View) {
        // Removing itself first means only the first attachment requests insets.
        v.removeOnAttachStateChangeListener(this)
        ViewSupport.InsetsApi.requestApplyInsets(v)
    }

    override fun onViewDetachedFromWindow(v: View) {}
}
