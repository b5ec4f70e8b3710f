package spans

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

/** A text colour span whose colour can change after it is set (the text view redraws it). */
class MutableColorSpan(var color: Int) : CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(tp: TextPaint) {
        tp.color = color
    }
}
