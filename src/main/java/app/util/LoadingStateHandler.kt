/*
 * Switches a MaterialButton between a loading look and its normal look each time it is invoked
 * with a Boolean, acting only when the value differs from the shared loadingState holder. Loading
 * disables the button and swaps its icon for a spinning CircularProgressDrawable. Leaving loading
 * restores the given icon, re-enables the button and then runs onHidden. Text shrinking, min-width
 * locking and icon gravity and padding changes apply only when their flags are set.
 */
package app.util

import android.graphics.drawable.Drawable
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.google.android.material.button.MaterialButton
import kotlin.jvm.internal.Ref

class LoadingStateHandler(
  private val loadingState: Ref.ObjectRef<Boolean>,
  private val button: MaterialButton,
  private val icon: Drawable?,
  private val shrinkText: Boolean,
  private val resizeMinWidth: Boolean,
  private val disabledAlpha: Float,
  private val normalIconGravity: Int,
  private val normalIconPadding: Int,
  private val onHidden: Runnable?,
  private val loadingColor: Int?
) : (Boolean) -> Unit {

  override fun invoke(loading: Boolean) {
    // Repeated calls with the same value do nothing, so onHidden runs once for each change back to
    // normal.
    if (loadingState.element != loading) {
      button.isEnabled = !loading
      loadingState.element = loading

      val iconDrawable = if (loading) {
        CircularProgressDrawable(button.context).apply {
          setStyle(CircularProgressDrawable.DEFAULT)
          setColorSchemeColors(
            *intArrayOf(
              if (loadingColor != null) {
                // The spinner is tinted with the resolved loadingColor attribute, or with the
                // button's text color when none is given.
                ThemeUtils.resolveThemeAttr(button.context, loadingColor)
              } else {
                button.currentTextColor
              }
            )
          )

          backgroundColor = 0

          centerRadius = ViewEffects.dpToPx(6.5f)

          strokeWidth = ViewEffects.dpToPx(1.0f)

          // The spinner animates only after start(), which runs before it becomes the button's
          // icon.
          start()
        }
      } else {
        icon
      }

      button.icon = iconDrawable
      button.setTextColor(button.currentTextColor)
      if (shrinkText) {
        // A scale of 0 squeezes the text to no width, leaving only the icon visible.
        button.textScaleX = if (loading) 0.0f else 1.0f
      }
      if (resizeMinWidth) {
        // While loading, the current measured width becomes the minimum so the button keeps its
        // size, and 0 clears that minimum afterward.
        button.minWidth = if (loading) button.measuredWidth else 0
      }
      button.alpha = if (!loading) disabledAlpha else 1.0f
      if (shrinkText) {
        button.iconGravity =
          if (loading) {
            2
          } else {
            normalIconGravity
          }
        button.iconPadding = if (!loading) normalIconPadding else 0
      }
      if (!loading) {
        onHidden?.run()
      }
    }
  }
}
