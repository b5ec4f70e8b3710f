package utils

import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** The view is disabled, at disabledAlpha, while busy holds true, for as long as owner lives. */
fun View.bindEnabledState(busy: LiveData<Boolean>, owner: LifecycleOwner, disabledAlpha: Float) {
    busy.observe(owner) {
        isEnabled = it != true
        alpha = if (isEnabled) 1f else disabledAlpha
    }
}

/** The view shrinks to scale while pressed and springs back on release. */
fun View.bindScaleOnPressVisibility(scale: Float) {
    setOnTouchListener { v, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> v.animate().scaleX(scale).scaleY(scale).setDuration(100).start()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
        }
        false
    }
}
