/*
 * Builds an ObjectAnimator that fades alpha from 1 to 0 while moving scrollY from 0 to 1, created
 * with no target object.
 */
package app.gesture

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder

internal object FadeScrollAnimatorFactory : () -> ObjectAnimator {
    override fun invoke() = ObjectAnimator
        .ofPropertyValuesHolder(
            null as Any?,
            PropertyValuesHolder.ofFloat("alpha", 1f, 0f),
            PropertyValuesHolder.ofInt("scrollY", 0, 1),
        )
}
