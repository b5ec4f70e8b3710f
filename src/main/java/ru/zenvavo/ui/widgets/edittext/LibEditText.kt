/*
 * A rich-text input field that routes toolbar button presses to formatter objects, keeps toolbar
 * button tints in step with the spans around the cursor, and writes its content out as JSON.
 * Assigning editorToolbar registers this view as a toolbar listener and fills tagStyles from the
 * toolbar's flags. From then on, StyleTextWatcher passes every user edit to each style in
 * tagStyles, in list order. setSpanned and onRestoreInstanceState raise the watcher's suppressed
 * flag so that the next text change, which the code itself makes, bypasses the styles. Selection
 * changes look up the character spans around the cursor and copy the result into each style's
 * active flag and into the matching button tint.
 */
package ru.zenvavo.ui.widgets.edittext

import android.content.Context
import android.content.res.ColorStateList
import android.os.Parcelable
import android.text.Editable
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.CharacterStyle
import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import app.model.content.CollectionOption
import app.richtext.SpannedJsonConverter
import app.text.spans.ToggleClickSpan
import app.util.resolveThemeAttr
import com.google.android.material.textfield.TextInputEditText
import org.json.JSONArray
import org.json.JSONObject
import richtext.RichTextFormatter
import ru.zenvavo.ui.widgets.edittext.EditorToolbarView.ToolbarStyle
import ru.zenvavo.ui.widgets.edittext.styles.BoldStyle
import ru.zenvavo.ui.widgets.edittext.styles.HeadingStyle
import ru.zenvavo.ui.widgets.edittext.styles.ItalicStyle
import ru.mangalib.lite.R
import ui.AlignmentFormatter
import ui.BlockQuoteFormatter
import ui.DividerFormatter
import ui.ListFormatter
import ui.ListFormatter2
import ui.QuoteFormatter
import ui.SpanStyle
import ui.SpoilerStyle
import ui.StrikethroughStyle
import ui.TextStyle
import ui.UnderlineStyle

class LibEditText(
    context: Context,
    attrs: AttributeSet?
) : TextInputEditText(context, attrs),
    EditorToolbarView.StyleListener {

    var editTextFormatting: EditTextFormattingView? = null
    var mFormats: List<CollectionOption>? = null
    /**
     * The listener is added only once, even if the same toolbar is assigned again. tagStyles is
     * cleared and rebuilt on every assignment, in this order: headings, inline styles, spoiler,
     * alignments, lists, blockquote. The horizontal rule and image formatters are never added, so
     * they get no text-change callbacks and are reached only through onStyleSelected.
     */
    var editorToolbar: EditorToolbarView? = null
        set(toolbar) {
            field = toolbar
            toolbar?.apply {
                if (!listeners.contains(this@LibEditText)) {
                    listeners.add(this@LibEditText)
                }
            }
            toolbar?.apply {
                tagStyles.clear()
                if (heading) tagStyles.addAll(listOf(headingLevel2Style, headingLevel3Style))
                if (textStyles) tagStyles.addAll(
                    listOf(
                        boldStyle,
                        italicStyle,
                        underlineStyle,
                        strikethroughStyle
                    )
                )
                // also runs whenever the spoiler flag is set, so spoilerEnabled turns on spoiler
                // tracking in onSelectionChanged. No branch here sets it back to false.
                if (spoiler) tagStyles.add(spoilerStyle).also {
                    spoilerEnabled = true
                }
                if (aligns) tagStyles.addAll(
                    listOf(
                        normalAlignmentStyle,
                        centerAlignmentStyle,
                        oppositeAlignmentStyle
                    )
                )
                if (listItems) tagStyles.addAll(listOf(orderListStyle, bulletListStyle))
                if (blockquote) tagStyles.add(blockQuoteStyle)
            }
        }
    /**
     * The watcher walks this list on every edit, so its order is the order in which styles see a
     * change.
     */
    private val tagStyles: ArrayList<TextStyle> by lazy { ArrayList() }

    private val textWatcher: StyleTextWatcher by lazy { StyleTextWatcher() }

    /**
     * Stays -1 when the styleable attribute at index 0 is absent, because -1F is the default
     * passed to getDimension.
     */
    var paragraphMarginVertical = -1

    /* ---------------- lazy ---------------- */
    private val boldStyle: BoldStyle by lazy {
        BoldStyle(this)
    }
    private val italicStyle: ItalicStyle by lazy { ItalicStyle(this) }
    private val underlineStyle: UnderlineStyle by lazy { UnderlineStyle(this) }
    private val strikethroughStyle: StrikethroughStyle by lazy { StrikethroughStyle(this) }
    private val spoilerStyle: SpoilerStyle by lazy { SpoilerStyle(this) }
    private val headingLevel2Style: HeadingStyle by lazy { HeadingStyle(this, 24) }
    private val headingLevel3Style: HeadingStyle by lazy { HeadingStyle(this, 20) }
    private val normalAlignmentStyle: AlignmentFormatter by lazy {
        AlignmentFormatter(
            this,
            Layout.Alignment.ALIGN_NORMAL
        )
    }
    private val centerAlignmentStyle: AlignmentFormatter by lazy {
        AlignmentFormatter(
            this,
            Layout.Alignment.ALIGN_CENTER
        )
    }
    private val oppositeAlignmentStyle: AlignmentFormatter by lazy {
        AlignmentFormatter(
            this,
            Layout.Alignment.ALIGN_OPPOSITE
        )
    }
    private val orderListStyle: ListFormatter2 by lazy { ListFormatter2(this) }
    private val bulletListStyle: ListFormatter by lazy { ListFormatter(this) }
    private val blockQuoteStyle: QuoteFormatter by lazy { QuoteFormatter(this) }
    private val horizontalRuleStyle: DividerFormatter by lazy { DividerFormatter(this) }
    private val imageStyle: BlockQuoteFormatter by lazy { BlockQuoteFormatter(this) }

    private var spoilerEnabled = false

    init {
        context.obtainStyledAttributes(attrs, R.styleable.LibEditText, 0, 0).run {
            paragraphMarginVertical = getDimension(0, -1F).toInt()
            recycle()
        }
        // Removing before adding keeps exactly one registration of the watcher. tagStyles is still
        // empty at this point, so edits reach no style until a toolbar is assigned.
        textWatcher.run {
            removeTextChangedListener(this)
            addTextChangedListener(this)
        }
    }

    /**
     * The setText call fires onTextChanged once. That call sees suppressed, clears it and returns,
     * so the loaded spans are not run through the styles again.
     */
    private fun setSpanned(builder: SpannableStringBuilder) {
        textWatcher.suppressed = true
        setText(builder)
    }

    /* ---------------- listener ---------------- */
    override fun onStyleSelected(style: EditorToolbarView.ToolbarStyle) {
        // Several fields can share one toolbar through its listener list, and only the focused
        // field acts on a button press.
        if (!isFocused) return

        val styleFormatter: TextStyle = when (style) {
            ToolbarStyle.HEADING_LEVEL_2 -> headingLevel2Style
            ToolbarStyle.HEADING_LEVEL_3 -> headingLevel3Style
            ToolbarStyle.BOLD -> boldStyle
            ToolbarStyle.ITALIC -> italicStyle
            ToolbarStyle.UNDERLINE -> underlineStyle
            ToolbarStyle.STRIKETHROUGH -> strikethroughStyle
            ToolbarStyle.SPOILER -> spoilerStyle
            ToolbarStyle.ALIGN_LEFT -> normalAlignmentStyle
            ToolbarStyle.ALIGN_CENTER -> centerAlignmentStyle
            ToolbarStyle.ALIGN_RIGHT -> oppositeAlignmentStyle
            ToolbarStyle.ORDER_LIST -> orderListStyle
            ToolbarStyle.BULLET_LIST -> bulletListStyle
            ToolbarStyle.BLOCKQUOTE -> blockQuoteStyle
            ToolbarStyle.HORIZONTAL_RULE -> horizontalRuleStyle
            ToolbarStyle.IMAGE -> imageStyle
        }

        // A failing toggle is logged rather than thrown, so the tint update below still runs.
        try {
            styleFormatter.toggle()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Only SpanStyle exposes active, so block formatters such as alignment and lists leave
        // their button tint unchanged here.
        if (styleFormatter is SpanStyle<*>) {
            updateToolbarButton(style, styleFormatter.active)
        }
    }

    /**
     * With empty text and paragraphIfEmpty set, a single {"type":"paragraph"} object is appended.
     * Otherwise the converter appends the whole Editable, from 0 to its length. mFormats is then
     * re-parsed from the entire array, including any entries that were already in it before this
     * call.
     */
    fun appendJson(array: JSONArray, paragraphIfEmpty: Boolean) {
        if (text.isNullOrEmpty() && paragraphIfEmpty) {
            array.put(
                JSONObject()
                    .put("type", "paragraph")
            )
        } else {
            val editable = text!!
            SpannedJsonConverter.convert(array, editable, editable.length)
        }
        if (editTextFormatting?.formatter != null) {
            mFormats = editTextFormatting?.formatter?.parseModel(array)?.toMutableList()
        }
    }

    /**
     * A null list still overwrites mFormats with null but leaves the current text untouched.
     */
    fun applyFormats(formats: List<CollectionOption>?, formatter: RichTextFormatter) {
        this.mFormats = formats
        if (formats != null) {
            setSpanned(
                formatter.buildSpannable(formats, 1.0f)
            )
        }
    }

    /**
     * An active button gets a colorPrimary icon on a colorPrimary background at alpha 20 of 255.
     * An inactive button gets a textColor icon, and its background uses NO_FLAG, the color int 0,
     * which is fully transparent.
     */
    fun updateToolbarButton(style: ToolbarStyle, isActive: Boolean) {
        val toolbar = editorToolbar ?: return
        toolbar.styles[style]?.let { styleButton ->
            styleButton.button?.iconTint = ColorStateList.valueOf(
                toolbar.context.resolveThemeAttr(
                    if (isActive) R.attr.colorPrimary else R.attr.textColor
                )
            )
            styleButton.button?.backgroundTintList = when {
                isActive -> ColorStateList.valueOf(
                    toolbar.context.resolveThemeAttr(R.attr.colorPrimary)
                )
                    .withAlpha(20)
                else -> ColorStateList.valueOf(NO_FLAG)
            }
        }
    }

    /**
     * Restoring state replaces the text, so the watcher is told to skip that change. With a null
     * state nothing is restored and the flag stays down.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state != null) {
            textWatcher.suppressed = true
        }
        super.onRestoreInstanceState(state)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)

        if (editorToolbar == null) return

        val txt = text ?: return

        // A bare cursor past offset 0 queries the character before it. For example, a cursor at 5
        // queries [4,5], so typing right after bold text shows Bold as active. A cursor at 0 is
        // not treated as collapsed and queries [0,0]. For a range, a span must cover all of it:
        // selection [3,8] with a bold span [2,6] does not count.
        val collapsed = selStart > 0 && selStart == selEnd
        val queryStart = if (collapsed) selStart - 1 else selStart
        val queryEnd = if (collapsed) selStart else selEnd

        val spans = txt.getSpans(
            queryStart, queryEnd,
            CharacterStyle::class.java
        )

        // Bold
        val inBold = spans.firstOrNull { span ->
            span is BoldStyle.BoldSpan
                    && (collapsed || (txt.getSpanStart(span) <= selStart && txt.getSpanEnd(span) >= selEnd))
        }
        // selStart is -1 when there is no selection. Button tints and active flags then keep their
        // previous values.
        if (selStart != -1) {
            updateToolbarButton(ToolbarStyle.BOLD, inBold != null)
            boldStyle.active = inBold != null
        }

        // Italic
        val inItalic = spans.firstOrNull { span ->
            span is ItalicStyle.ItalicSpan
                    && (collapsed || (txt.getSpanStart(span) <= selStart && txt.getSpanEnd(span) >= selEnd))
        }
        if (selStart != -1) {
            updateToolbarButton(ToolbarStyle.ITALIC, inItalic != null)
            italicStyle.active = inItalic != null
        }

        // Underline
        val inUnderline = spans.firstOrNull { span ->
            span is UnderlineSpan
                    && (collapsed || (txt.getSpanStart(span) <= selStart && txt.getSpanEnd(span) >= selEnd))
        }
        if (selStart != -1) {
            updateToolbarButton(ToolbarStyle.UNDERLINE, inUnderline != null)
            underlineStyle.active = inUnderline != null
        }

        // Strike
        val inStrike = spans.firstOrNull { span ->
            span is StrikethroughSpan
                    && (collapsed || (txt.getSpanStart(span) <= selStart && txt.getSpanEnd(span) >= selEnd))
        }
        if (selStart != -1) {
            updateToolbarButton(ToolbarStyle.STRIKETHROUGH, inStrike != null)
            strikethroughStyle.active = inStrike != null
        }

        // Spoiler (ToggleClickSpan)
        if (spoilerEnabled) {
            val inSpoiler = spans.firstOrNull { span ->
                span is ToggleClickSpan
                        && (collapsed || (txt.getSpanStart(span) <= selStart && txt.getSpanEnd(span) >= selEnd))
            }
            if (selStart != -1) {
                updateToolbarButton(ToolbarStyle.SPOILER, inSpoiler != null)
                spoilerStyle.active = inSpoiler != null
            }
        }
    }


    /**
     * The argument goes to Layout.getLineEnd, which takes a line index, and the result is the end
     * offset of that line. An argument of -1 returns -1.
     */
    fun lineEndAt(offset: Int): Int {
        return if (-1 != offset) layout.getLineEnd(offset) else -1
    }

    // The line of the selection start, -1 without a selection or before the first layout.
    val currentLineIndex: Int get() = lineOfOffset(selectionStart)

    /**
     * Before the first layout pass layout is null, and -1 is returned.
     */
    fun lineOfOffset(offset: Int): Int {
        layout ?: return -1
        return if (offset != -1) layout.getLineForOffset(offset) else -1
    }

    // Walks back over wrapped lines until the previous character is a line break
    fun findLineStart(lineIndex: Int): Int {
        var start = 0
        if (lineIndex > 0) {
            start = layout.getLineStart(lineIndex)
            if (0 < start) {
                var startIndex = lineIndex
                val rawText = text.toString()
                var previous = rawText[start - 1]
                while ('\n' != previous) {
                    if (startIndex > 0) {
                        startIndex--
                        start = layout.getLineStart(startIndex)
                        if (1 < start) {
                            previous = rawText[start - 1]
                            continue
                        }
                        return start
                    }
                }
            }
        }

        return start
    }

    /**
     * Counts '\n' characters plus one, so "a\nb" gives 2 and "a\n" also gives 2. Null or empty
     * text gives -1, not 0.
     */
    fun getLinesCount(): Int {
        return text?.run {
            if (isNotEmpty()) {
                toString().run {
                    var lineCount = 0
                    indices.forEach { index ->
                        if (this[index] == '\n') lineCount++
                    }
                    lineCount + 1
                }
            } else {
                -1
            }
        } ?: -1
    }

    /**
     * For each edit, beforeTextChanged runs before onTextChanged. start and end hold the inserted
     * range [start, start+count) passed to the styles.
     */
    inner class StyleTextWatcher : TextWatcher {
        private var start = 0
        private var end = 0
        private var replacing = false
        var suppressed = false
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (suppressed) {
                suppressed = false
                return
            }
            // No-op changes, null or empty text, and edits made while the view lacks focus reach
            // no style.
            if (s == null || s == "" || count == 0 && before == 0 || !hasFocus()) return

            this.start = start
            this.end = start + count

            if (text != null) {
                tagStyles.forEach { style ->
                    if (replacing && style !is SpanStyle<*>) return@forEach
                    try {
                        style.onTextChange(text!!, this.start, this.end, before, count)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            if (suppressed) return
            tagStyles.forEach { it.beforeTextChange(text!!, start, count, after) }
            // True when more than one character is removed and more are removed than inserted. For
            // example, replacing 3 selected characters with 1 gives count 3 and after 1, so true.
            // A single backspace gives count 1, so false.
            replacing = count > 1 && count > after
            if (replacing && text != null) {
                tagStyles.forEach { it.afterTextChange(text!!, start, count, after) }
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }


    /**
     * tagStylesOf and currentLineIndex let module code reach the private style list and the
     * selection's line index. The second returns the same value as the currentLineIndex property.
     */
    companion object {
        private const val NO_FLAG = 0

        @JvmStatic
        internal fun tagStylesOf(text: LibEditText): ArrayList<TextStyle> {
            return text.tagStyles
        }

        @JvmStatic
        internal fun currentLineIndex(text: LibEditText): Int {
            return text.lineOfOffset(text.selectionStart)
        }
    }
}
