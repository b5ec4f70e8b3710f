/*
 * Drives a ToggleClickSpan directly, without layout or touch. The span starts hidden: its text
 * colour is 0 over its second colour as background. Each onClick then switches the text colour
 * between 0 and the first colour, and the TextView's text stays unchanged.
 */
package app.text.spans

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ToggleClickSpanTest {

    @Test
    fun spoilerTextIsHiddenUntilTappedAndHiddenAgainOnSecondTap() {
        // The last argument, false, is the start state, and the first assertions show it means
        // hidden.
        val span = ToggleClickSpan(0xFF112233.toInt(), 0xFF445566.toInt(), false)
        val view = TextView(RuntimeEnvironment.getApplication())
        view.text = SpannableString("secret").apply { setSpan(span, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        // One paint is reused, so each updateDrawState must set the colour again rather than keep
        // the last one.
        val paint = TextPaint()

        span.updateDrawState(paint)
        assertEquals(0, paint.color)
        assertEquals(0xFF445566.toInt(), paint.bgColor)

        span.onClick(view)
        span.updateDrawState(paint)
        assertEquals(0xFF112233.toInt(), paint.color)
        assertEquals("secret", view.text.toString())

        span.onClick(view)
        span.updateDrawState(paint)
        assertEquals(0, paint.color)
    }
}
