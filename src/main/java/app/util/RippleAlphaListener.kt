/*
 * Maps each animated value onto the view foreground's alpha by multiplying it by 255, and records
 * the raw value in currentPos.
 */
package app.util

import android.animation.ValueAnimator
import android.view.View
import kotlin.jvm.internal.Ref

class RippleAlphaListener(
  private val view: View,
  private val currentPos: Ref.FloatRef
) : ValueAnimator.AnimatorUpdateListener {

  override fun onAnimationUpdate(animator: ValueAnimator) {
    // The casts require the animator to produce Float values.
    view.foreground.alpha = ((animator.animatedValue as Float) * 255f).toInt()
    currentPos.element = animator.animatedValue as Float
  }
}
