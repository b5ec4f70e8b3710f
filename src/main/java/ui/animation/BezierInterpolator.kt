/*
 * Maps animation time to output progress along a cubic Bezier curve from (0,0) to (1,1), shaped by
 * the fixed control points p1 and p2. getInterpolation uses Newton steps to find the t where x(t)
 * equals the time, then returns y(t). The fields a, b and c hold shared coefficients: the X
 * evaluator writes the x parts, and the derivative reads them, so X must be evaluated first.
 */
package ui.animation

import android.graphics.PointF
import android.view.animation.Interpolator
import kotlin.math.abs

class BezierInterpolator : Interpolator {
    val p1 = PointF(.25f, 0.1f)
    val p2 = PointF(.25f, 1f)
    val a: PointF = PointF()
    val b: PointF = PointF()
    val c: PointF = PointF()

    init {
        require(p1.x in 0f..1f) { "startX value must be in the range [0, 1]" }
        require(p2.x in 0f..1f) { "endX value must be in the range [0, 1]" }
    }

    override fun getInterpolation(timeProgress: Float): Float {
        var t = timeProgress
        var x2: Float
        var y2: Float
        var i = 1
        // Runs at most 13 steps and stops once x(t) is within 0.001 of the target; otherwise the
        // last t is used.
        while (i < 14) {
            x2 = getBezierCoordinateX(t) - timeProgress
            if (abs(x2) < 0.001) break
            // Newton update t -= (x(t) - target) / x'(t).
            t -= (x2 / getXDerivate(t))
            i++
        }
        y2 = getBezierCoordinateY(t)
        return y2
    }

    private fun getXDerivate(t: Float): Float {
        // x'(t) = 3a t² + 2b t + c, using the a.x, b.x and c.x that the last X evaluation stored.
        return (3.0f * a.x * t + 2.0f * b.x) * t + c.x
    }

    // Coefficients are recomputed from the control points on every evaluation
    private fun getBezierCoordinateX(tProgress: Float): Float {
        c.x = 3.0f * p1.x
        b.x = 3.0f * (p2.x - p1.x) - c.x
        a.x = 1.0f - c.x - b.x
        // With p1.x and p2.x both 0.25, c.x is 0.75, b.x is -0.75 and a.x is 1, so x(1) = 1 - 0.75
        // + 0.75 = 1.
        return ((a.x * tProgress + b.x) * tProgress + c.x) * tProgress
    }

    private fun getBezierCoordinateY(tProgress: Float): Float {
        c.y = 3.0f * p1.y
        b.y = 3.0f * (p2.y - p1.y) - c.y
        a.y = 1.0f - c.y - b.y
        return ((a.y * tProgress + b.y) * tProgress + c.y) * tProgress
    }
}
