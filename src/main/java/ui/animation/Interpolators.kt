package ui.animation

import android.view.animation.Interpolator

/** The app's shared easing curve, the cubic Bezier of [BezierInterpolator], under the names its callers use. */
object Interpolators {
    @JvmField val DEFAULT: Interpolator = BezierInterpolator()
    @JvmField val standard: Interpolator = DEFAULT
    @JvmField val smooth: Interpolator = DEFAULT
}
