/*
 * Applies and removes one kind of character span over an Editable as the user presses a toolbar
 * button or edits text, with the span class read from the subclass's type argument. toggle flips
 * active and replays the current selection through onTextChange with before and count zero, so a
 * button press and an edit share one path. While active, a selection gets one span merged with the
 * spans touching its edges in replaceSpans. While inactive, the first overlapping span is removed,
 * trimmed or split around the selection. editText.updateToolbarButton is called whenever this code
 * itself changes active to match the spans.
 */
package ui

import android.text.Editable
import android.text.Spanned
import java.lang.reflect.ParameterizedType
import ru.zenvavo.ui.widgets.edittext.EditorToolbarView
import ru.zenvavo.ui.widgets.edittext.LibEditText
import app.util.StringUtils

/**
 * type names the toolbar button that updateToolbarButton switches when an empty span is dropped or
 * a non-empty one is found.
 */
abstract class SpanStyle<T>(
    editText: LibEditText,
    open val type: EditorToolbarView.ToolbarStyle
) : TextStyle(editText){

    /**
     * Decides which branch of onTextChange runs; flipped by toggle, cleared when an empty span is
     * removed and set when a non-empty span is found in a reversed range.
     */
    var active = false
        set(value) {
            field = value
        }

    val spanClass: Class<T>

    /**
     * Reads T from the direct superclass's generic signature: for StrikethroughStyle, which
     * extends SpanStyle<StrikethroughSpan>, spanClass becomes StrikethroughSpan. A generic or
     * further-derived subclass makes the ParameterizedType or Class cast throw during
     * construction.
     */
    init {
        @Suppress("UNCHECKED_CAST")
        val genericSuperclass = javaClass.genericSuperclass as ParameterizedType
        val spanType = genericSuperclass.actualTypeArguments[0]
        spanClass = spanType as Class<T>
    }

    /**
     * Spans it returns are found again only through spanClass lookups, so it has to produce that
     * class; each call should return a new object, since one span object can sit at only one
     * range.
     */
    abstract fun createSpan(): Any
    
    /**
     * Negative selection indices, which EditText reports when there is no selection, skip the
     * replay, but active has already flipped.
     */
    override fun toggle() {
        active = !active
        editText.text?.let {
            if (editText.selectionStart >= 0 && editText.selectionEnd >= 0) {
                onTextChange(it, editText.selectionStart, editText.selectionEnd, 0, 0)
            }
        }
    }

    override fun onTextChange(editable: Editable, start: Int, end: Int, before: Int, count: Int) {
        if (active) {
            // A real selection while active is left alone if the first overlapping span already
            // covers it; otherwise it is merged into one span.
            if (end > start) {
                val existingSpans = editable.getSpans(start, end, spanClass)
                val existingSpan = existingSpans.firstOrNull()

                if (existingSpan != null) {
                    val spanStart = editable.getSpanStart(existingSpan)
                    val spanEnd = editable.getSpanEnd(existingSpan)
                    if (spanStart <= start && spanEnd >= end) return
                }

                // Если внутри уже есть спан, то удаляем
                replaceSpans(editable, start, end, spanClass)
            } else {
                // Cursor case: the span starting latest is dropped if it has zero length, which
                // also turns the button off and active to false.
                val spans = editable.getSpans(start, end, spanClass)
                if (spans.isNotEmpty()) {
                    val lastSpan = spans.maxByOrNull { editable.getSpanStart(it) }!!

                    val spanStart = editable.getSpanStart(lastSpan)
                    val spanEnd = editable.getSpanEnd(lastSpan)

                    if (spanStart >= spanEnd) {
                        editable.removeSpan(lastSpan)
                        editText.updateToolbarButton(type, false)
                        active = false
                    }
                }
            }
        } else {
            // Inactive with a selection: only the first overlapping span is adjusted, by where the
            // selection falls relative to it.
            if (end > start) {

                val existingSpans = editable.getSpans(start, end, spanClass)

                if (existingSpans.isNotEmpty()) {
                    val existingSpan = existingSpans.first()
                    if (existingSpan != null) {
                        val spanStart = editable.getSpanStart(existingSpan)
                        val spanEnd = editable.getSpanEnd(existingSpan)

                        // Here the span ends at or before start; the same object is re-set over
                        // its own bounds with SPAN_EXCLUSIVE_INCLUSIVE.
                        if (start >= spanEnd) {
                            // Выделение началось после спана - спан остаётся в прежних границах.
                            editable.removeSpan(existingSpan)
                            editable.setSpan(
                                existingSpan,
                                spanStart,
                                spanEnd,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        } else if (start <= spanStart && end >= spanEnd) {
                            //удалить спан
                            editable.removeSpan(existingSpan)
                        } else if (start > spanStart && end < spanEnd) {
                            // Выделение целиком внутри спана - "вырезать" кусок
                            editable.removeSpan(existingSpan)
                            // Split example: span 2..10 with selection 4..6 becomes new spans 2..4
                            // and 6..10.
                            editable.setSpan(
                                createSpan(),
                                spanStart,
                                start,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                            editable.setSpan(
                                createSpan(),
                                end,
                                spanEnd,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        } else if (start <= spanStart && end < spanEnd) {
                            // The head is cut only when the selection ends before the text end;
                            // otherwise the span is left as it is.
                            if (end < editable.length) {
                                // Выделение в начале спана - оставляем только хвост
                                editable.removeSpan(existingSpan)
                                editable.setSpan(
                                    createSpan(),
                                    end,
                                    spanEnd,
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                )
                            }
                        } else if (start > spanStart && end >= spanEnd) {
                            // Выделение начинается внутри спана и доходит до его конца
                            editable.removeSpan(existingSpan)
                            editable.setSpan(
                                createSpan(),
                                spanStart,
                                start,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                }
            } else {

                // A collapsed range leaves the style unchanged; the checks below run only when
                // start is greater than end.
                if (end == start) return

                val spans = editable.getSpans(start, end, spanClass)

                if (spans.isNotEmpty()) {
                    val lastSpan = spans.first()

                    if (lastSpan != null) {
                        val spanStart = editable.getSpanStart(lastSpan)
                        val spanEnd = editable.getSpanEnd(lastSpan)

                        // A non-empty span in the range switches the button on and sets active.
                        if (spanStart < spanEnd) {
                            editText.updateToolbarButton(type, true)
                            active = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Заменяет спаны одного типа на новый.
     *
     * @param editable текст, в котором нужно применить Span
     * @param start    начало выделенного текста
     * @param end      конец выделенного текста
     * @param clazzE   тип Span для поиска соседних спанов на границах
     */
    fun replaceSpans(editable: Editable, start: Int, end: Int, clazzE: Class<T>) {
        // end is clamped to the text length for the lookups and setSpan calls, e.g. end 12 on a
        // 10-character text becomes 10.
        val length = editable.length
        val endFormatted = if (end > length) length else end

        // The first span found at each boundary lets the new span extend over it.
        val spansBeginning =
            editable.getSpans(start, start, clazzE).firstOrNull()
        val spansEnd =
            editable.getSpans(endFormatted, endFormatted, clazzE)
                .firstOrNull()

        val spanStartPos = editable.getSpanStart(spansBeginning)
        val spanEndPos = editable.getSpanEnd(spansEnd)

        // Spans of this class between start and endFormatted are passed to StringUtils.removeSpans
        // before the one replacement is set.
        StringUtils.removeSpans(editable, start, endFormatted, spanClass)
        // Merge example: spans 0..3 and 7..10 with selection 3..7 give one span 0..10; with only
        // 0..3 present the result is 0..7.
        if (spansBeginning != null && spansEnd != null) {
            editable.setSpan(createSpan(), spanStartPos, spanEndPos, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        } else if (spansBeginning != null) {
            editable.setSpan(createSpan(), spanStartPos, endFormatted, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        } else if (spansEnd != null) {
            editable.setSpan(createSpan(), start, spanEndPos, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {
            editable.setSpan(createSpan(), start, endFormatted, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
    }
}
