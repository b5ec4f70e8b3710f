/*
 * Builds a 200 ms ValueAnimator with the standard interpolator whose updates drive the view's
 * foreground alpha and currentPos; it sets no start or end values.
 */
package app.util

import android.animation.ValueAnimator
import android.view.View
import kotlin.jvm.internal.Ref
import ui.animation.Interpolators

class RippleAnimatorFactory(
  private val view: View,
  private val currentPos: Ref.FloatRef
) : Function0<ValueAnimator> {

  override fun invoke(): ValueAnimator {
    return ValueAnimator().apply {
      interpolator = Interpolators.standard
      duration = 200L
      addUpdateListener(RippleAlphaListener(view, currentPos))
    }
  }
}
