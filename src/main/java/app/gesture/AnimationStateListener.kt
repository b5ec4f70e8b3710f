/*
 * Receives start, cancel and end callbacks from the fling animator it is registered on, and none
 * of them changes the owner.
 */
package app.gesture

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationStateListener(
  private val owner: FlingDragHelper
) : AnimatorListenerAdapter() {

  override fun onAnimationStart(animation: Animator) {

  }

  override fun onAnimationCancel(animation: Animator) {

  }

  override fun onAnimationEnd(animation: Animator) {

  }
}
