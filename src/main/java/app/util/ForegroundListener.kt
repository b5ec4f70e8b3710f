package app.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup

/** Drops the fill that animateForegroundFill put in the foreground once its fade has ended or was cancelled. */
class ForegroundListener(private val view: ViewGroup) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.foreground = null
    }
}
