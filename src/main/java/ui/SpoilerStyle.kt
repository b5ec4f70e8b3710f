package ui

import android.text.Editable
import android.text.Spanned
import android.text.style.CharacterStyle
import app.ui.colors.RoundedBackgroundSpan
import ru.zenvavo.ui.widgets.edittext.EditorToolbarView
import ru.zenvavo.ui.widgets.edittext.LibEditText
import ru.mangalib.lite.R
import app.text.spans.BracketSpan
import app.text.spans.TapBracketSpan
import app.text.spans.ToggleClickSpan
import app.util.StringUtils
import app.util.ThemeUtils

class SpoilerStyle(editText: LibEditText) : SpanStyle<ToggleClickSpan>(editText, EditorToolbarView.ToolbarStyle.SPOILER) {

    /**
     * Takes auto's value before each bracket insert in insertSpoiler; when true, the next
     * onTextChange clears it and returns at once.
     */
    var skipNextChange = false
    /**
     * Raised by beforeTextChange when a deletion starts at a bracket; consumed by the next
     * onTextChange with a collapsed range, which calls deleteSpoiler.
     */
    var pendingRemoval = false

    /**
     * Same flip-and-replay as SpanStyle.toggle; before and count of zero are what onTextChange
     * tests to treat the call as a toolbar press.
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
        if (skipNextChange) {
            skipNextChange = false
            return
        }
        if (active) {
            if (end > start) {
                val spoilerSpans = editable.getSpans(start, end, spanClass)
                val spoilerSpan = spoilerSpans.firstOrNull()

                // No spoiler overlaps and the call came from toggle: wrap the selection in
                // brackets plus a spoiler span and skip applySpoilerRange.
                if (spoilerSpan == null) {
                    if (before == 0 && count == 0) {
                        insertSpoiler(editable, start, end, before, count, true)
                        return
                    }
                } else {
                    // Выделение уже внутри спойлера - выходим
                    val spanStart = editable.getSpanStart(spoilerSpan)
                    val spanEnd = editable.getSpanEnd(spoilerSpan)
                    if (spanStart <= start && spanEnd >= end) return
                }

                // Reached when a spoiler overlaps without covering the selection, or when no
                // spoiler overlaps and before or count is non-zero.
                applySpoilerRange(this@SpoilerStyle, editable, start, end)
            } else {

                // A pending bracket deletion takes priority over the other steps on a collapsed
                // range.
                if (pendingRemoval) {
                    deleteSpoiler(start, end, editable)
                    pendingRemoval = false
                    return
                }

                // On a toggle this inserts the bracket pair at the cursor without a spoiler span
                // and returns the closing bracket's index; otherwise nothing is inserted and end
                // comes back.
                val brackets =
                    insertSpoiler(
                        editable,
                        start,
                        end,
                        before,
                        count,
                        false
                    )

                // Проверяем и удаляем пустые спаны после вставки скобок
                val spoilerSpans = editable.getSpans(start, brackets, spanClass)
                // The latest-starting spoiler in that range is removed if it has zero length,
                // switching the button off and active to false.
                if (spoilerSpans.isNotEmpty()) {
                    val lastSpan = spoilerSpans.maxByOrNull { editable.getSpanStart(it) }
                    if (lastSpan != null) {
                        val spanStart = editable.getSpanStart(lastSpan)
                        val spanEnd = editable.getSpanEnd(lastSpan)

                        if (spanStart >= spanEnd) {
                            editable.removeSpan(lastSpan)
                            editText.updateToolbarButton(type, false)
                            active = false
                        }
                    }
                }

                // Cursor goes between the new brackets: for cursor 5 the brackets land at 5 and 6,
                // brackets is 6, and selection 6 sits after the opening one.
                if (before == 0 && count == 0 && end == start) {
                    editText.setSelection(brackets)
                }
            }
        } else {
            // Inactive with a selection: like SpanStyle, but the edges must match exactly, so a
            // selection reaching past the spoiler on both sides matches no branch and leaves it
            // unchanged.
            if (end > start) {

                val spoilerSpans = editable.getSpans(start, end, spanClass)

                if (spoilerSpans.isNotEmpty()) {
                    val spoilerSpan = spoilerSpans.first()
                    if (spoilerSpan != null) {
                        val spanStart = editable.getSpanStart(spoilerSpan)
                        val spanEnd = editable.getSpanEnd(spoilerSpan)

                        // A spoiler reaching here ends at start, so it is re-set over its own
                        // bounds.
                        if (start >= spanEnd) {
                            // Выделение началось после спойлера - удаляем спойлер и сдвигаем конец.
                            editable.removeSpan(spoilerSpan)
                            editable.setSpan(spoilerSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                        } else if (start == spanStart && end == spanEnd) {
                            //удалить спойлер
                            editable.removeSpan(spoilerSpan)
                        } else if (start > spanStart && end < spanEnd) {
                            // Выделение целиком внутри спойлера - "вырезать" кусок
                            editable.removeSpan(spoilerSpan)
                            // Split example: spoiler 2..10 with selection 4..6 gives new spoilers
                            // 2..4 and 6..10.
                            editable.setSpan(createSpan(), spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                            editable.setSpan(createSpan(), end, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                        } else if (start == spanStart && end < spanEnd) {
                            // The head is cut only when the selection ends before the text end.
                            if (end < editable.length) {
                                // Выделение в начале спойлера - оставляем только хвост
                                editable.removeSpan(spoilerSpan)
                                editable.setSpan(createSpan(), end, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                            }
                        } else if (start > spanStart && end == spanEnd) {
                            // Выделение начинается внутри спойлера и доходит до его конца
                            editable.removeSpan(spoilerSpan)
                            editable.setSpan(createSpan(), spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                    }
                }
            } else {
                if (pendingRemoval) {
                    deleteSpoiler(start, end, editable)
                    pendingRemoval = false
                    return
                }

                val spoilerSpans = editable.getSpans(start, end, spanClass)
                if (spoilerSpans.isNotEmpty()) {
                    val spoilerSpan = spoilerSpans.first()
                    if (spoilerSpan != null) {
                        val spanStart = editable.getSpanStart(spoilerSpan)
                        val spanEnd = editable.getSpanEnd(spoilerSpan)

                        if (before == 0 && count == 0) {
                            // The cursor is placed at the spoiler's end before its brackets are
                            // deleted.
                            editText.setSelection(spanEnd)
                            editable.removeSpan(spoilerSpan)

                            // Index just before the span start; it is checked as the opening
                            // bracket when no TapBracketSpan is found, and it can be -1.
                            val closeIndex = spanStart - 1

                            // Удаляем скобки спойлера
                            StringUtils.removeSpans(editable, closeIndex, spanEnd, BracketSpan::class.java)

                            // The opening bracket is found by its TapBracketSpan when one is
                            // present, else by the character at closeIndex.
                            val tapSpan = editable.getSpans(
                                spanStart,
                                spanEnd,
                                TapBracketSpan::class.java
                            ).firstOrNull()

                            // Spoiler end after the opening bracket is handled; it is one less
                            // when a character was deleted ahead of it.
                            val lastPlaceIndex: Int

                            if (tapSpan != null) {
                                val tapSpanStart = editable.getSpanStart(tapSpan)
                                editable.removeSpan(tapSpan)
                                if (editable[tapSpanStart]
                                        .toString() != "\uFFFC"
                                ) {
                                    lastPlaceIndex = spanEnd
                                } else {
                                    editable.delete(tapSpanStart, tapSpanStart + 1)
                                    lastPlaceIndex = spanEnd - 1
                                }
                            } else if (closeIndex < 0 || editable[closeIndex]
                                    .toString() != "\uFFFC"
                            ) {
                                lastPlaceIndex = spanEnd
                            } else {
                                editable.delete(closeIndex, spanStart)
                                lastPlaceIndex = spanEnd - 1
                            }

                            if (editable[lastPlaceIndex - 1].toString() == "\uFFFC") {
                                editable.delete(lastPlaceIndex - 1, lastPlaceIndex)
                            }
                        }

                        // A non-empty spoiler switches the button on and sets active only when
                        // start differs from end.
                        if (start != end && spanStart < spanEnd) {
                            editText.updateToolbarButton(type, true)
                            active = true
                        }
                    }
                }
            }
        }
    }

    override fun beforeTextChange(
        editable: Editable,
        start: Int,
        count: Int,
        after: Int
    ) {
        // The replaced text ends at start - count + after, so a value below start means more was
        // removed than inserted, e.g. start 6, count 1, after 0 gives 5.
        val newEnd = start - count + after
        // При удалении скобки спойлера удаляем весь спойлер
        if (newEnd < start) {
            // Only the first removed character is checked for a bracket span.
            val deletedSpans = editable.getSpans(start, start + 1, BracketSpan::class.java)
            val deletedTapSpans =
                editable.getSpans(start, start + 1, TapBracketSpan::class.java)
            if (deletedSpans.isNotEmpty() || deletedTapSpans.isNotEmpty()) {
                pendingRemoval = true
            }
            // Every net deletion returns here, so the check below runs only for insertions and
            // same-length replacements.
            return
        }

        if (active) {
            // Inserting right after a character with a BracketSpan switches active off; the
            // toolbar button is not updated here.
            val brackets = editable.getSpans(start - 1, start, BracketSpan::class.java)
            if (brackets.isNotEmpty()) {
                active = false
            }
        }
    }

    /**
     * Detaches every spoiler span in the range, then deletes the text of the first one, brackets
     * included when its span covers them.
     */
    fun deleteSpoiler(start: Int, end: Int, editable: Editable) {
        val spoilerSpans = editable.getSpans(start, end, ToggleClickSpan::class.java)
        if (spoilerSpans.isEmpty()) return

        val spoilerSpan = spoilerSpans.first()
        val spoilerStart = editable.getSpanStart(spoilerSpan)
        val spoilerEnd = editable.getSpanEnd(spoilerSpan)

        spoilerSpans.forEach {
            editable.removeSpan(it)
        }

        // Only the first span's range is deleted; other spoilers found keep their text but lose
        // their span.
        editable.delete(spoilerStart, spoilerEnd)

        active = false
    }


    /**
     * Вставляет скобки начала и конца спойлера вокруг выделенного текста
     *
     * @param editable текст, в котором нужно применить Span
     * @param start    начало выделенного текста
     * @param end      конец выделенного текста
     * @param auto     накрыть ли диапазон вместе со скобками спаном спойлера
     * @return позиция закрывающей скобки
     */
    fun insertSpoiler(
        editable: Editable,
        start: Int,
        end: Int,
        before: Int,
        count: Int,
        auto: Boolean
    ): Int {
        // The opening bracket goes in first, so the closing index is end + 1: selection 3..7 gets
        // brackets at 3 and 8 and, with auto, a spoiler span 3..9.
        var newEnd = end
        if (before == 0 && count == 0) {
            skipNextChange = auto
            editable.insert(start, "\uFFFC")
            editable.setSpan(
                TapBracketSpan(
                    editText.context.getString(R.string.spoiler_label),
                    ThemeUtils.resolveThemeAttr(editText.context, R.attr.blue),
                    ThemeUtils.resolveThemeAttr(
                        editText.context,
                        R.attr.colorSpoilerBackground
                    )
                ),
                start,
                start + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            newEnd += 1

            skipNextChange = auto
            editable.insert(newEnd, "\uFFFC")
            editable.setSpan(
                BracketSpan(
                    ThemeUtils.resolveThemeAttr(
                        editText.context,
                        R.attr.blue
                    ),
                    ThemeUtils.resolveThemeAttr(
                        editText.context,
                        R.attr.colorSpoilerBackground
                    ),
                    true
                ),
                newEnd,
                newEnd + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Спан спойлера охватывает обе скобки
            if (auto) {
                editable.setSpan(
                    createSpan(),
                    start,
                    newEnd + 1,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
        }
        return newEnd
    }

    companion object {

        /**
         * Applies a spoiler to start..end while active, refusing ranges with brackets and merging
         * with touching spoilers only when the other styles match.
         */
        fun applySpoilerRange(
            style: SpoilerStyle,
            editable: Editable,
            start: Int,
            end: Int
        ) {
            // A selection holding a bracket span turns the style off instead of nesting; ranges
            // with end 0 or 1 skip this check.
            if (end > 1) {
                if (editable.getSpans(start, end, BracketSpan::class.java).isNotEmpty() ||
                    editable.getSpans(start,end,TapBracketSpan::class.java).isNotEmpty()) {
                    style.active = false
                    return
                }
            }

            // Если внутри уже есть спойлер, то удаляем
            if (editable.getSpans(start, start, BracketSpan::class.java).isEmpty()
                && editable.getSpans(end, end, TapBracketSpan::class.java).isEmpty()
            ) {
                // Spoilers touching each edge of the selection, looked up as CharacterStyle and
                // filtered to ToggleClickSpan.
                val spansBeginning =
                    editable.getSpans(start, start, CharacterStyle::class.java).filterIsInstance<ToggleClickSpan>().firstOrNull()
                val spansEnd =
                    editable.getSpans(end, end, CharacterStyle::class.java).filterIsInstance<ToggleClickSpan>().firstOrNull()

                // Other character styles over the character before start, ignoring spoiler and
                // RoundedBackgroundSpan spans; for start 0 this range begins at -1.
                val targetSpans =
                    editable.getSpans(
                        start - 1,
                        start,
                        CharacterStyle::class.java
                    )
                        .filterNot { it is ToggleClickSpan || it is RoundedBackgroundSpan }

                // Стили внутри выделения, которых нет перед ним
                var hasOtherStyles = false
                // Keeps the styles also in targetSpans and flags any other; the filter runs
                // eagerly, so hasOtherStyles is final before the check below.
                val currentSpans =
                    editable.getSpans(start, end, CharacterStyle::class.java).filterNot { it is ToggleClickSpan || it is RoundedBackgroundSpan }
                        .filter {
                            val contained = targetSpans.contains(it)
                            if (!contained) hasOtherStyles = true
                            contained
                        }


                val spanStartPos = editable.getSpanStart(spansBeginning)
                val spanEndPos = editable.getSpanEnd(spansEnd)
                // Merge case: the styles inside equal those before the selection, e.g. bold over
                // both, so touching spoilers are removed and rejoined as one span.
                if (targetSpans.size == currentSpans.size &&
                    !hasOtherStyles
                ) {
                    // The removal range reaches the touching spoilers: from spanStartPos or start,
                    // to spanEndPos, else the start spoiler's end, else end.
                    StringUtils.removeSpans(
                        editable,
                        if (spanStartPos != -1) spanStartPos else start,
                        if (spanEndPos != -1) spanEndPos else if (spanStartPos != -1) editable.getSpanEnd(
                            spansBeginning
                        ) else end,
                        style.spanClass
                    )
                }
                if (targetSpans.size == currentSpans.size && !hasOtherStyles) {
                    if (spansBeginning != null && spansEnd != null) {
                        editable.setSpan(
                            style.createSpan(),
                            spanStartPos,
                            spanEndPos,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    } else if (spansBeginning != null) {
                        editable.setSpan(
                            style.createSpan(),
                            spanStartPos,
                            end,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    } else if (spansEnd != null) {
                        editable.setSpan(
                            style.createSpan(),
                            start,
                            spanEndPos,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    } else {
                        editable.setSpan(
                            style.createSpan(),
                            start,
                            end,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    }
                } else {
                    // Styles differ from the text before the selection, so it gets its own spoiler
                    // and neighbours stay as they are.
                    editable.setSpan(
                        style.createSpan(),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
            }
        }
    }

    /**
     * Each call returns a new ToggleClickSpan with the theme's textColor and
     * colorSpoilerBackground.
     */
    override fun createSpan(): Any {
        return ToggleClickSpan(
            ThemeUtils.resolveThemeAttr(
                editText.context,
                R.attr.textColor
            ),
            ThemeUtils.resolveThemeAttr(
                editText.context,
                R.attr.colorSpoilerBackground
            ),
            true
        )
    }
}
