package app.gesture

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import app.reader.LongPressGestureDetector
import kotlin.math.abs

open class FlingDragHelper(
        val view: View
) {

  /** `x` of the upper-left corner of the view. */
  val viewX get() = view.x

  /** `y` of the upper-left corner of the view. */
  val viewY get() = view.y

  val gestureDetector = LongPressGestureDetector(view.context, FlingListener(this))
  /** The minimal distance for touch should be considered as moving. */
  val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop

  val interpolator = DecelerateInterpolator()
  val isEnabled: Boolean = true

  var valueListener: ((Float) -> Unit)? = null

  /** The size that [bounds] are computed from. */
  val size = PointF()
  val bounds = RectF()

  /**
   * At 1 or below, flings are ignored.
   */
  var scale = 1f
  var baseScale = 1f

  /** Returns whether the single tap was handled; implemented by subclasses. */
  open fun onSingleTap(event: MotionEvent): Boolean = throw NullPointerException()

  internal val flingAnimator = lazy {
    ValueAnimator().apply {
      interpolator = this@FlingDragHelper.interpolator
      addUpdateListener { animation ->
        // Float values named "translateX", "translateY" and "scale" move and scale the view.
        view.x = animation.getAnimatedValue("translateX") as Float
        view.y = animation.getAnimatedValue("translateY") as Float
        val scale = animation.getAnimatedValue("scale") as Float
        this@FlingDragHelper.scale = scale
        view.scaleX = scale
        view.scaleY = scale
      }
      addListener(AnimationStateListener(this@FlingDragHelper))
    }
  }

  /** Animates the view towards the fling destination. */
  internal val reboundAnimator by lazy {
    ValueAnimator().apply {
      interpolator = this@FlingDragHelper.interpolator
      duration = 300
      addUpdateListener { valueListener?.invoke(animatedValue as Float) }
    }
  }

  internal var lastX = 0f
  internal var lastY = 0f
  internal var startX = 0f
  internal var startY = 0f
  internal var pointerId = MotionEvent.INVALID_POINTER_ID
  internal var isDragging = false

  /** Updates [bounds] to the area the view may be moved in at the given scale. */
  fun applyScale(scale: Float) {
    // Example: size 1000x600 at scale 2 gives span 1 and bounds (-500, -300, 500, 300), so the
    // view may shift by half its size each way.
    if (scale > 1) {
      val halfWidth = size.x / 2
      val halfHeight = size.y / 2
      val span = scale - 1

      bounds.set(
        -halfWidth * span,
        -halfHeight * span,
        halfWidth * span,
        halfHeight * span
      )
    } else {
      // At scale 1 or below, the bounds are the unscaled area from the origin to size.
      bounds.set(0f, 0f, size.x, size.y)
    }
  }

  /**
   * Returns [x, y] with each coordinate limited to bounds, for callers to destructure.
   */
  fun clampToBounds(x: Float, y: Float): FloatArray {
    return floatArrayOf(x.coerceIn(bounds.left, bounds.right),
        y.coerceIn(bounds.top, bounds.bottom))
  }

  /** A long press (the detector's own timer); subclasses open what it shows. */
  open fun onLongPress(event: MotionEvent) = Unit

  /** Handles a touch event; implemented by subclasses. */
  open fun onTouch(originalEvent: MotionEvent): Unit = throw NullPointerException()

  class FlingListener(private val helper: FlingDragHelper)
    : LongPressGestureDetector.GestureListenerAdapter() {

    override fun onSingleTapUp(e: MotionEvent): Boolean {
      if (helper.onSingleTap(e)) {
        // A handled tap runs the base callback a second time, 110 ms later, on the view's handler.
        helper.view.handler.postDelayed({ super.onSingleTapUp(e) }, 110)
      }
      return super.onSingleTapUp(e)
    }

    override fun onLongPress(e: MotionEvent) = helper.onLongPress(e)

    override fun onFling(
      e1: MotionEvent?,
      e2: MotionEvent,
      velocityX: Float,
      velocityY: Float
    ): Boolean {
      // Flinging only moves the view while it is zoomed in.
      if (helper.scale <= 1) return false

      // Only horizontal speed is tested. A purely vertical fling moves nothing but still returns
      // true.
      if (abs(velocityX) > 50f) {
        // The target is a quarter of the velocity ahead, so velocity 2000 gives 500, then it is
        // clamped to bounds.
        val (x, y) = helper.clampToBounds(
            helper.viewX + 0.25f * velocityX, helper.viewY + 0.25f * velocityY)
        val xProperty = PropertyValuesHolder.ofFloat("translateX", helper.viewX, x)
        val yProperty = PropertyValuesHolder.ofFloat("translateY", helper.viewY, y)
        val scaleProperty = PropertyValuesHolder.ofFloat("scale", helper.scale, helper.scale)
        // Cancelling first stops a running fling before its values are replaced, so the new one
        // starts from the current position.
        helper.flingAnimator.value.cancel()
        helper.flingAnimator.value.setValues(xProperty, yProperty, scaleProperty)
        helper.flingAnimator.value.start()
      }
      return true
    }

    companion object {
      const val DEFAULT_FLAG = 0
    }
  }
}
