/*
 * Applies each frame of a ValueAnimator to one of three targets chosen by kind: kind 0 sets a text
 * view's height, kind 1 moves and scales a FlingDragHelper's view, other kinds slide a
 * ButtonToggleGroup's active indicator. The target is cast to match the kind, so a mismatched pair
 * throws ClassCastException on the first frame.
 */
package app.ui.adapter2

import android.animation.ValueAnimator
import app.gesture.FlingDragHelper
import app.ui.binding.ItemDetailsBodyBinding as ExpandableTextBinding
import com.google.android.material.button.MaterialButton
import ru.zenvavo.ui.widgets.ButtonToggleGroup

class AnimatorUpdateDispatcher(
    private val kind: Int,
    private val target: Any,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val binding = target as ExpandableTextBinding
                // Needs an Int-valued animator; a float animator fails this cast.
                val height = animation.animatedValue as Int
                binding.textView.setHeight(height)
            }

            1 -> {
                val helper = target as FlingDragHelper
                // Needs float property holders named translateX, translateY and scale; a missing
                // name yields null and the cast throws.
                val translateX = animation.getAnimatedValue("translateX") as Float
                val translateY = animation.getAnimatedValue("translateY") as Float
                val view = helper.view
                view.x = translateX
                view.y = translateY
                val scale = animation.getAnimatedValue("scale") as Float
                // Stored on the helper as well as applied to both view axes.
                helper.scale = scale
                view.scaleX = scale
                view.scaleY = scale
            }

            else -> {
                val group = target as ButtonToggleGroup
                group.indicatorLeft = animation.animatedValue as Int
                // Only x is animated; top, bottom and width come from the checked button. Example:
                // indicatorLeft 40 and width 100 give bounds 40 to 140.
                val view = group.getChildAt(group.checkedButton) as MaterialButton
                group.activeIndicatorDrawable.setBounds(
                    group.indicatorLeft,
                    view.top,
                    view.width + group.indicatorLeft,
                    view.bottom,
                )
                group.invalidate()
            }
        }
    }
}
