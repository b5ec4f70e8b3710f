/*
 * Draws an animated hand pointer: a wrapped vector drawable that is scaled and tilted on each
 * frame, plus a white circle above it that shrinks. One ValueAnimator, started during construction
 * and again from setVisible, drives progress from 0 to 1 over 1.8 s. On each update it derives
 * tiltProgress and radiusScale from progress before invalidating. When a pass ends, the animator
 * restarts while the drawable is visible, and from the second end on it calls onAnimationEnd.
 */
package app.gesture

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.DrawableWrapper
import androidx.core.content.ContextCompat
import ui.animation.Interpolators
import app.util.ViewEffects
import ru.mangalib.lite.R

internal class HandPointerDrawable(
    context: Context
) : DrawableWrapper(
    ContextCompat.getDrawable(context, R.drawable.ic_hand_pointer_avd)!!
) {
    /**
     * Circle size factor: 1 until progress 0.3, then falling to 0.8 at 0.7.
     */
    private var radiusScale = 0f
    private var hintScale = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var progress = 0f

    private val radius = ViewEffects.dpToPx(4f * 2)

    var onAnimationEnd: (() -> Unit)? = null

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /**
     * The filter reaches both the wrapped drawable and the circle paint.
     */
    override fun setColorFilter(cf: ColorFilter?) {
        super.setColorFilter(cf)
        paint.colorFilter = cf
    }

    /**
     * Tint calls are dropped, so an ImageView tint does not recolour the hand.
     */
    override fun setTintList(tint: ColorStateList?) = Unit

    override fun setTint(tintColor: Int) = Unit

    override fun draw(canvas: Canvas) {
        // The circle sits 1.5 px right of centre, with its centre y equal to the full radius, so
        // at full scale it touches the top edge.
        canvas.drawCircle(
            bounds.centerX().toFloat() + 1.5f,
            radius,
            radiusScale * radius,
            paint,
        )

        // Example: progress 0.8 gives tilt 0.5, so scale = 0.7 × (1 − 0.04) = 0.672 and the angle
        // below is 18°. While tilt is 1, the hand stays flat at 0.7.
        val scale = 0.7f * (1f - progress * 0.1f * (1f - tiltProgress))

        val cx = bounds.centerX() + drawable!!.intrinsicWidth / 2f * scale
        val cy = bounds.centerY() + drawable!!.intrinsicHeight / 2f * scale
        // Saving here lets restoreToCount undo both the camera matrix and the scale, so the next
        // circle is drawn untransformed.
        val clip = canvas.save()

        // Tilts the hand around its scaled centre.
        camera.save()
        camera.translate(-cx, -cy, 0f)
        val angle = progress * 45f * (1f - tiltProgress)
        camera.rotateX(angle)
        camera.translate(cx, cy, 0f)
        camera.applyToCanvas(canvas)
        camera.restore()

        canvas.scale(
            scale,
            scale,
            cx,
            cy,
        )
        super.draw(canvas)
        canvas.restoreToCount(clip)
    }

    private var tiltProgress = 0f
    private val animator: ValueAnimator = ValueAnimator().apply {
        addUpdateListener { animation ->
            progress = (animation.animatedValue as Float)

            // Tilt rises from 0 to 1 between 0.05 and 0.30, holds at 1 until 0.60 because percent
            // clamps, then falls back to 0 at 1. For example, 0.175 and 0.8 both give 0.5.
            tiltProgress = when (progress) {
                in 0.05f..0.60f -> {
                    val progresses = 0.05f..0.30f
                    progresses.percent(progress).run {
                        progresses.mixf(0f, 1f, progress)
                    }
                }
                in 0.60f..1f -> {
                    val progresses = 0.60f..1f
                    progresses.percent(progress).run {
                        progresses.mixf(1f, 0f, progress)
                    }
                }
                else -> 0f
            }

            radiusScale = 1f - 0.2f * rangeFraction(progress, 0.3f, 0.7f)

            invalidateSelf()
        }

        addListener(
            object : AnimatorListenerAdapter() {
                // Counts every end of the animator, including the end of each restarted pass.
                var counter = 0

                override fun onAnimationEnd(animation: Animator) {
                    counter++
                    if (counter > 1) this@HandPointerDrawable.onAnimationEnd?.invoke()
                    // The pass repeats while the hand is shown; setVisible starts it again.
                    if (this@HandPointerDrawable.isVisible) animation.start()
                }
            }
        )

        interpolator = Interpolators.smooth
        duration = 1_800L
        setFloatValues(0f, 1f)
        start()
    }
    private val camera = Camera()

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        if (visible && !animator.isStarted) animator.start()
        return super.setVisible(visible, restart)
    }

    init {
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        drawable!!.intrinsicWidth
        drawable!!.intrinsicHeight
    }

    companion object {
        const val STATE_IDLE = 0
    }
}

// Where value lies between start and end, clamped to 0..1: 0.5 in 0.3..0.7 gives 0.5.
private fun rangeFraction(value: Float, start: Float, end: Float) = ((value - start) / (end - start)).coerceIn(0f, 1f)

private fun ClosedFloatingPointRange<Float>.percent(value: Float) = rangeFraction(value, start, endInclusive)

// Runs from [from] to [to] as value crosses the range.
private fun ClosedFloatingPointRange<Float>.mixf(from: Float, to: Float, value: Float) = from + (to - from) * percent(value)
