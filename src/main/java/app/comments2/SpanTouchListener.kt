/*
 * Touch listener for the comment form's edit text that lets TapBracketSpan spans react to taps. On
 * down or up it maps the touch point to a character offset and looks for such a span there. A down
 * over a span is consumed so that the matching up still arrives, and the up is passed to the
 * span's handleTap. Touches anywhere else return false and go through to normal handling.
 */
package app.comments2

import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import app.text.spans.TapBracketSpan
import app.ui.binding.CommentFormBinding
import ru.zenvavo.ui.widgets.edittext.LibEditText

class SpanTouchListener(
    private val binding: CommentFormBinding
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val editText = binding.editText
        val text = editText.text
        var handled = false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> {
                // Moves the point into layout coordinates: padding is removed and scroll is added,
                // so a tap still matches the right character after the text has scrolled.
                var x = event.x.toInt()
                var y = event.y.toInt()
                x -= editText.totalPaddingLeft
                y -= editText.totalPaddingTop
                x += editText.scrollX
                y += editText.scrollY
                val layout = editText.layout
                val line = layout.getLineForVertical(y)
                val off = layout.getOffsetForHorizontal(line, x.toFloat())
                val tapSpans = text?.getSpans(off, off, TapBracketSpan::class.java)
                if (text != null && !tapSpans.isNullOrEmpty()) {
                    val span = tapSpans[0]
                    val spanStart = text.getSpanStart(span)
                    // handleTap receives the span's left edge and the touch x; if it throws, the
                    // exception is logged and the touch is still treated as handled.
                    handled = if (event.action == MotionEvent.ACTION_UP && spanStart != -1) {
                        val left = layout.getPrimaryHorizontal(spanStart)
                        try {
                            span.handleTap(editText, left, x)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            true
                        }
                    } else {
                        true
                    }
                }
            }
        }
        return handled
    }


}
