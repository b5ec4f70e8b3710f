/*
 * Samples the default BezierInterpolator at 0, 0.25, 0.5 and 1 and compares each value with the
 * ease curve, allowing small tolerances.
 */
package ui.animation

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BezierInterpolatorTest {

    @Test
    fun followsTheEaseCurve() {
        val ease = BezierInterpolator()
        assertEquals(0f, ease.getInterpolation(0f), 0.002f)
        assertEquals(1f, ease.getInterpolation(1f), 0.002f)
        // cubic-bezier(0.25, 0.1, 0.25, 1): fast start, slow end.
        assertEquals(0.4094f, ease.getInterpolation(0.25f), 0.003f)
        assertEquals(0.8024f, ease.getInterpolation(0.5f), 0.003f)
    }
}
