package app.richtext

import android.graphics.Typeface
import android.text.Editable
import android.text.Layout
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.CharacterStyle
import android.text.style.ParagraphStyle
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

import richtext.BlockType
import app.text.spans.TapBracketSpan
import app.text.spans.ToggleClickSpan
import app.ui.colors.BulletSpan
import app.ui.colors.NumberedBulletSpan
import app.ui.colors.RoundedBackgroundSpan
import app.ui.colors.ViewWidthSpan

import org.json.JSONArray
import org.json.JSONObject

import ru.zenvavo.ui.widgets.edittext.styles.HeadingStyle

object SpannedJsonConverter {

    /**
     * Orders ranges by start only. Kotlin's sortedWith is stable, so ranges with the same start
     * keep their insertion order.
     */
    private class RangeStartComparator : java.util.Comparator<Pair<Int, Int>> {
        override fun compare(o1: Pair<Int, Int>, o2: Pair<Int, Int>): Int {
            return o1.first.compareTo(o2.first)
        }
    }

    /**
     * Converts the first [length] characters of [editable] into block nodes.
     * Ranges covered by quote spans are wrapped into blockquote nodes.
     */
    fun convert(array: JSONArray, editable: Editable, length: Int) {
        var start = 0
        while (start < length) {
            // nextSpanTransition returns the next offset after start where a RoundedBackgroundSpan
            // begins or ends, or length when there is none. Each slice [start, next) is therefore
            // wholly inside one quote or wholly outside, and the loop always advances.
            val next = editable.nextSpanTransition(start, length, RoundedBackgroundSpan::class.java)
            // With a non-empty query, a quote span that only touches the slice at an edge is not
            // returned, so an adjacent quote does not mark this slice as quoted.
            val quotes = editable.getSpans(start, next, RoundedBackgroundSpan::class.java)

            if (quotes.isNotEmpty()) {
                val content = JSONArray()
                convertParagraphs(content, editable, start, next)
                array.put(
                    JSONObject()
                        .put("type", BlockType.BLOCKQUOTE.label)
                        .put("content", content)
                )
            } else {
                convertParagraphs(array, editable, start, next)
            }

            start = next
        }
    }

    /**
     * Converts a range of Editable text to JSON nodes.
     *
     * Span boundaries from Android's Editable don't always align with text segments — e.g.
     * a StyleSpan(BOLD) from position 0 to 20 and an UnderlineSpan from 5 to 15 creates
     * overlapping ranges. This method splits the range at all span boundary points so that
     * each resulting JSON text node has exactly one consistent set of marks.
     *
     * Example:
     * ```
     * Text: "Hello World"
     * StyleSpan(BOLD):  0-7  → "Hello W"
     * UnderlineSpan:    3-9  → "lo Wor"
     *
     * Produces:
     *   {type:"text", text:"Hel",  marks:["bold"]}
     *   {type:"text", text:"lo W", marks:["bold","underline"]}
     *   {type:"text", text:"or",   marks:["underline"]}
     *   {type:"text", text:"ld"}
     * ```
     *
     * @param editable The Editable containing span markup
     * @param from Start offset in the Editable
     * @param to End offset in the Editable
     * @param leadingSpace If true, text nodes get a leading space (see [extractText])
     * @param trailingSpace If true, text nodes not ending with a space get a trailing one
     * @return Pair of (list of JSON content nodes, block attrs JSON such as textAlign and level, or null if there are none)
     */
    private fun convertRange(
        editable: Editable, from: Int, to: Int, leadingSpace: Boolean, trailingSpace: Boolean
    ): Pair<ArrayList<JSONObject>, JSONObject?> {
        // Map: [Start, End] -> List<Spans> (spans active in this range)
        // Use LinkedHashMap to likely preserve insertion order, though we will sort keys
        val rangeMap = linkedMapOf<Pair<Int, Int>, List<CharacterStyle>>()

        // Map for output, tracking used keys to handle overlaps/splits
        val usedKeys = linkedMapOf<Pair<Int, Int>, MutableList<String>>()

        var rootAttrs: MutableMap<String, Any> = linkedMapOf()
        val output = arrayListOf<JSONObject>()

        // 1. Group character spans by their range, clamped to [from, to]
        for (span in editable.getSpans(from, to, CharacterStyle::class.java)) {
            // Spans are clamped to [from, to]. Spans whose clamped ranges are identical share one
            // entry, so their marks are combined on one node.
            val start = editable.getSpanStart(span).coerceAtLeast(from)
            val end = editable.getSpanEnd(span).coerceAtMost(to)
            val key = start to end

            val spans = rangeMap.getOrPut(key) { mutableListOf<CharacterStyle>() }.toMutableList()
            spans.add(span)

            rangeMap[key] = spans
        }

        val paragraphStyles = editable.getSpans(from, to, AlignmentSpan::class.java)
        for (alignmentSpan in paragraphStyles) {
            // ALIGN_NORMAL yields no textAlign attr. ALIGN_OPPOSITE is written as "right" whatever
            // the text direction. When several alignment spans overlap the range, the last one
            // returned wins.
            val align = when (alignmentSpan.alignment) {
                Layout.Alignment.ALIGN_CENTER -> "center"
                Layout.Alignment.ALIGN_OPPOSITE -> "right"
                else -> null
            }

            if (align != null) {
                rootAttrs["textAlign"] = align
            }
        }

        // 2. Determine marks for character ranges
        // We will sort the entries by start index to process them sequentially.
        val ranges = rangeMap.keys.sortedWith(RangeStartComparator())

        for (key in ranges) {
            val spans = rangeMap[key] ?: continue
            for (span in spans) {
                when (span) {
                    is StyleSpan -> {
                        // NORMAL and BOLD_ITALIC map to null. addMark still splits and records the
                        // range with no mark added, so that text gets its own node with no marks.
                        // For example, a BOLD_ITALIC span over 2-5 yields a node for 2-5 without a
                        // "marks" array.
                        val style = when (span.style) {
                            Typeface.BOLD -> "bold"
                            Typeface.ITALIC -> "italic"
                            else -> null
                        }

                        addMark(usedKeys, key, style)
                    }

                    is UnderlineSpan -> addMark(usedKeys, key, "underline")
                    is StrikethroughSpan -> addMark(usedKeys, key, "strike")
                    is HeadingStyle.HeadingSpan -> {
                        // Later heading spans overwrite earlier ones. Size 24 gives level 2, size
                        // 20 gives level 3, and any other size gives level 1. No mark is added, so
                        // heading-only text is emitted through the gap nodes.
                        rootAttrs["level"] = when (span.size) {
                            24 -> 2
                            20 -> 3
                            else -> 1
                        }
                    }
                }
            }
        }

        // 3. Build text nodes from the resolved ranges.
        // Gaps between the ranges are emitted as plain text nodes.

        val attrs = rootAttrs.takeIf(Map<*, *>::isNotEmpty)?.let {
            // attrs is null when no alignment and no heading was found, and callers then omit
            // "attrs".
            JSONObject().apply {
                for ((k, v) in rootAttrs) {
                    put(k, v)
                }
            }
        }


        // With no marked ranges, the whole range becomes one plain node. Otherwise any text before
        // the first marked range becomes a plain node.
        val firstKey = usedKeys.keys.minByOrNull { it.first }
        if (firstKey == null) {
            addTextNode(output, leadingSpace, trailingSpace, editable, from, to)
        } else if (firstKey.first > from) {
            addTextNode(output, leadingSpace, trailingSpace, editable, from, firstKey.first)
        }

        var lastKey: Pair<Int, Int>? = null
        val lastIterableKey = usedKeys.keys.sortedWith(RangeStartComparator())
        // Use sorted keys to ensure linear processing
        for (currKey in lastIterableKey) {
            val marks = usedKeys[currKey] ?: continue
            val intLastKey = lastKey

            if (intLastKey != null) {
                if (intLastKey.second < currKey.first) {
                    addTextNode(output, leadingSpace, trailingSpace, editable, intLastKey.second, currKey.first)
                }
            }

            val (start, end) = currKey
            val safeStart = start.coerceAtLeast(from)
            val safeEnd = end.coerceAtMost(to)

            val node = JSONObject().put("type", BlockType.TEXT.label)
                .put("text", extractText(leadingSpace, trailingSpace, editable, safeStart, safeEnd))

            if (marks.isNotEmpty()) {
                val marksJson = JSONArray()
                for (m in marks) {
                    marksJson.put(JSONObject().put("type", m))
                }

                node.put("marks", marksJson)
            }

            output.add(node)

            lastKey = currKey
        }

        // Text after the furthest end of any marked range becomes a trailing plain node.
        val lastUsedKey = usedKeys.keys.maxByOrNull { it.second }
        if (lastUsedKey != null && lastUsedKey.second < to) {
            addTextNode(output, leadingSpace, trailingSpace, editable, lastUsedKey.second, to)
        }

        return output to attrs
    }

    // Helpers for convertRange

    private fun extractText(
        leadingSpace: Boolean,
        trailingSpace: Boolean,
        editable: Editable,
        from: Int,
        to: Int
    ): String {
        // Newlines and U+FFFC object replacement characters are stripped, so that embedded objects
        // and line breaks never appear in node text.
        var text = editable.subSequence(from, to).toString().replace("\n", "").replace("\uFFFC", "")
        if (leadingSpace && !text.startsWith(" ")) text = " $text"
        // The trailing space is added only when the text does not already end with one.
        if (trailingSpace && !text.endsWith(" ")) text += " "
        return text
    }

    private fun addTextNode(
        output: MutableList<JSONObject>,
        leadingSpace: Boolean,
        trailingSpace: Boolean,
        editable: Editable,
        from: Int,
        to: Int
    ) {
        output += JSONObject().put("type", BlockType.TEXT.label)
            .put("text", extractText(leadingSpace, trailingSpace, editable, from, to))
    }


    /**
     * Splits spoiler-containing segments out of a text range, producing JSON content nodes.
     *
     * For each ToggleClickSpan found in the range [start, end), produces a
     * `{"type":"spoilerInline", "content":[...], "attrs":{"visibleText":"..."}}` node.
     * Text outside spoilers is emitted as regular text nodes via [convertRange].
     *
     * @param text The Editable containing span markup
     * @param start Start offset
     * @param end End offset
     * @param skipSpoiler If set, this spoiler is skipped (used for multi-paragraph spoilers)
     * @param leadingSpace Leading space flag passed to [convertRange] for text outside spoilers
     * @param trailingSpace Trailing space flag passed to [convertRange] for text outside spoilers
     * @return Pair of (JSON content nodes, block attrs JSON or null)
     */
    private fun convertSpoilers(
        text: Editable,
        start: Int,
        end: Int,
        skipSpoiler: ToggleClickSpan? = null,
        leadingSpace: Boolean = false,
        trailingSpace: Boolean = false
    ): Pair<ArrayList<JSONObject>, JSONObject?> {

        val output = arrayListOf<JSONObject>()

        var attrs: JSONObject? = null

        fun appendRange(
            from: Int,
            to: Int,
            leading: Boolean = leadingSpace,
            trailing: Boolean = trailingSpace
        ) {
            // Convert the remaining temp part; the first attrs found are kept
            val textPart = convertRange(text, from, to, leading, trailing)
            for (n in textPart.first) output += n
            // Only the first non-null attrs are kept. Attrs from later text pieces of the same
            // paragraph are dropped.
            if (attrs == null) {
                attrs = textPart.second
            }
        }

        // Distinct spoiler ranges, clamped to [start, end]
        val usedKeys = arrayListOf<Pair<Int, Int>>()

        for (span in text.getSpans(start, end, ToggleClickSpan::class.java)) {
            if (skipSpoiler == null || skipSpoiler != span) {
                val key = text.getSpanStart(span).coerceAtLeast(start) to
                        text.getSpanEnd(span).coerceAtMost(end)
                if (!usedKeys.contains(key)) {
                    usedKeys.add(key)
                }
            }
        }

        val firstKey = usedKeys.minByOrNull { it.first }
        if (firstKey == null) {
            appendRange(start, end)
        } else if (firstKey.first > start) {
            // Text before the first spoiler gets a trailing space so that it stays apart from the
            // spoiler. Text between spoilers gets spaces on both sides.
            appendRange(start, firstKey.first, trailing = true)
        }

        var lastKey: Pair<Int, Int>? = null
        for (key in usedKeys) {
            val intLastKey = lastKey
            if (intLastKey != null) {
                if (intLastKey.second < key.first) {
                    appendRange(intLastKey.second, key.first, leading = true, trailing = true)
                }
            }

            // The label comes from a TapBracketSpan touching the spoiler start. Without one, the
            // fixed default label is used.
            val preSpan = text.getSpans(key.first, key.first, TapBracketSpan::class.java).firstOrNull()

            val spoilerJson = JSONArray()
            for (item in convertRange(text, key.first, key.second, leadingSpace = false, trailingSpace = false).first) {
                spoilerJson.put(item)
            }

            // A spoiler that yields no text nodes emits nothing and leaves lastKey unchanged, so
            // it does not make the trailing text take a leading space.
            if (spoilerJson.length() > 0) {
                // spoiler inline node
                output += JSONObject()
                    .put("type", "spoilerInline")
                    .put("content", spoilerJson)
                    .put("attrs", JSONObject().put("visibleText", preSpan?.tapLabel ?: "спойлер"))
                lastKey = key
            }
        }

        // process last chunk
        val lastJ = usedKeys.maxByOrNull { it.second }
        if (lastJ != null && lastJ.second < end) {
            // Text after the last spoiler gets a leading space only when at least one spoiler node
            // was emitted.
            appendRange(lastJ.second, end, leading = lastKey != null)
        }

        // Return nodes and attributes if found
        return output to attrs

    }

    /**
     * Converts paragraphs from editable into a list of block nodes.
     * Handles grouping of List Items into BulletList/OrderedList nodes.
     */
    fun convertParagraphs(array: JSONArray, editable: Editable, from: Int, to: Int) {
        // Accumulator for list items
        var listArray = JSONArray()
        var listType = BlockType.BULLET_LIST
        var isList = false

        // Content of a spoiler that spans several paragraphs
        var parContent = JSONArray()

        var spoilerSpan: ToggleClickSpan? = null
        var tmpContentBefore: Pair<ArrayList<JSONObject>, JSONObject?>? = null
        var tmpContentAfter: Pair<ArrayList<JSONObject>, JSONObject?>? = null

        var spoilerStart = -1
        var spoilerEnd = -1

        var index = from

        // The loop uses <= so that the position right after a final '\n' is still visited and
        // emits an empty paragraph. For "a\n" with to = 2, this yields a paragraph for "a"
        // followed by an empty paragraph. An empty range (from == to) yields one empty paragraph.
        while (index <= to) {

            var nextBreak = TextUtils.indexOf(editable, '\n', index, to)
            if (nextBreak < 0) {
                nextBreak = to
            }

            if (nextBreak == index) {
                // Empty line (just \n character)
                if (isList) {
                    val list = listArray
                    if (list.length() > 0) {
                        array.put(
                            JSONObject()
                                .put("type", listType.label)
                                .put("content", list)
                        )
                        listArray = JSONArray()
                    }
                    isList = false
                }

                // No empty paragraph is emitted when it carries a non-positive AbsoluteSizeSpan
                val fontSpan = editable.getSpans(index, nextBreak, AbsoluteSizeSpan::class.java).firstOrNull()
                if (fontSpan == null || fontSpan.size > 0) {
                    array.put(JSONObject().put("type", BlockType.PARAGRAPH.label))
                }
            } else {
                // Non-empty paragraph

                var par: JSONObject? = null

                var isListItem = false
                // Pre-check for list spans to determine style
                val listSpans = editable.getSpans(index, nextBreak, ParagraphStyle::class.java)
                for (span in listSpans) {
                    if (span is BulletSpan || span is NumberedBulletSpan) {
                        val currentListType =
                            if (span is NumberedBulletSpan) BlockType.ORDERED_LIST else BlockType.BULLET_LIST

                        // A change between bullet and numbered spans closes the current list, so
                        // that consecutive items of different types go into separate list nodes.
                        if (listType != currentListType) {
                            // Break sequence if list type changes
                            if (isList) {
                                val list = listArray
                                if (list.length() > 0) {
                                    array.put(
                                        JSONObject()
                                            .put("type", listType.label)
                                            .put("content", list)
                                    )
                                    listArray = JSONArray()
                                }
                                isList = false
                            }
                        }

                        listType = currentListType
                        isListItem = true
                        break
                    }
                }

                // Start new list container if needed
                if (isListItem && !isList) {
                    listArray = JSONArray()
                    isList = true
                }


                // A paragraph without a list span ends the open list before the paragraph is
                // appended to the document.
                if (isList && !isListItem) {
                    val list = listArray
                    if (list.length() > 0) {
                        array.put(
                            JSONObject()
                                .put("type", listType.label)
                                .put("content", list)
                        )
                        listArray = JSONArray()
                    }

                    isList = false
                }

                // --- PARAGRAPH CONTENT GENERATION ---

                if (spoilerSpan == null) {

                    // Look for the latest-starting spoiler in this paragraph
                    val spoilers =
                        editable.getSpans(index, nextBreak, ToggleClickSpan::class.java)

                    // Picks the spoiler with the greatest start offset. On equal starts the one
                    // earlier in the getSpans result wins, because the comparison is strict.
                    var lastSpan: ToggleClickSpan? = spoilerSpan

                    if (spoilers.isNotEmpty()) {
                        val lastSpoilerIndex = spoilers.size - 1
                        lastSpan = spoilers[0]

                        if (lastSpoilerIndex != 0) {
                            var maxOffset = editable.getSpanStart(lastSpan)

                            for (i in 1..lastSpoilerIndex) {
                                val now = spoilers[i]
                                val im = editable.getSpanStart(now)

                                if (maxOffset < im) {
                                    maxOffset = im
                                    lastSpan = now
                                }
                            }
                        }

                        // spoilerEnd is stored even when the spoiler closes on this line, so that
                        // later lines can tell where the open spoiler stops.
                        val spoilerEnd1 = editable.getSpanEnd(lastSpan).also { spoilerEnd = it }
                        // A spoiler that reaches past this line break stays open across the
                        // following lines. Otherwise lastSpan is reset to null below, so
                        // convertSpoilers handles every spoiler of this line inline and skips
                        // none.
                        if (spoilerEnd1 > nextBreak) {
                            // The spoiler continues into the following paragraphs
                            spoilerStart = editable.getSpanStart(lastSpan)
                        } else {
                            lastSpan = spoilerSpan
                        }
                    }

                    // Text before an open spoiler is converted now with a trailing space, skipping
                    // that spoiler. It is held until the spoiler closes, because the whole spoiler
                    // becomes one paragraph.
                    if (spoilerStart > index) {
                        val converted =
                            convertSpoilers(editable, index, spoilerStart, lastSpan, leadingSpace = false, trailingSpace = true)
                        tmpContentBefore = converted
                    }


                    if (spoilerStart == -1) {

                        // Check for special span types (like Horizontal Rule)
                        val divider = editable.getSpans(index, nextBreak, ViewWidthSpan::class.java)
                            .isNotEmpty()

                        // Create Paragraph Node
                        par = if (divider) {
                            JSONObject().put("type", BlockType.HORIZONTAL_RULE.label)
                        } else {
                            JSONObject().put("type", BlockType.PARAGRAPH.label)
                        }

                        if (!divider) {

                            // Normal text formatting and attributes
                            val converted =
                                convertSpoilers(editable, index, nextBreak, lastSpan, false, false)
                            converted.second?.let { par.put("attrs", it) }

                            val content = converted.first
                            if (content.isNotEmpty()) {
                                val contentArray = JSONArray()
                                content.forEach { contentArray.put(it) }

                                par.put("content", contentArray)
                            }
                        }

                        // lastSpan is always null on this branch, so no spoiler is left open.
                        spoilerSpan = lastSpan
                    } else {

                        // From the spoiler start to the line end, text goes into parContent.
                        // Setting spoilerSpan makes the following lines take the continuation
                        // branch.
                        val converted =
                            convertRange(editable, spoilerStart, nextBreak, leadingSpace = false, trailingSpace = false)

                        for (item in converted.first) {
                            parContent.put(item)
                        }
                        spoilerSpan = lastSpan
                    }
                } else {

                    // Each continuation line starts with a hardBreak node, so the line structure
                    // survives inside the single inline spoiler.
                    parContent.put(JSONObject().put("type", "hardBreak"))


                    // Content is cut at the spoiler end, because text after it belongs to the
                    // paragraph and not to the spoiler.
                    val contentEnd = if (nextBreak > spoilerEnd) spoilerEnd else nextBreak
                    val tmp =
                        convertRange(editable, index, contentEnd, leadingSpace = false, trailingSpace = false)

                    for (item in tmp.first) {
                        parContent.put(item)
                    }


                    // Only when the spoiler ends at or after this line's first offset and at or before
                    // its break, the text after the spoiler end is converted now, with a leading
                    // space and with the open spoiler skipped so it is not emitted a second time.
                    if (index <= spoilerEnd && spoilerEnd <= nextBreak) {
                        tmpContentAfter = convertSpoilers(
                            editable, spoilerEnd, nextBreak, spoilerSpan, leadingSpace = true, trailingSpace = false
                        )
                    }

                    // Handle case where spoiler ends on this paragraph
                    if (spoilerEnd <= nextBreak) {
                        val spoilerViewNode = JSONObject()
                            .put("type", BlockType.PARAGRAPH.label)

                        val contentSpoiler = JSONArray()

                        if (tmpContentBefore != null) {
                            for (item in tmpContentBefore.first) {
                                contentSpoiler.put(item)
                            }
                        }

                        if (parContent.length() > 0) {
                            val first =
                                editable.getSpans(spoilerStart, spoilerStart, TapBracketSpan::class.java)
                                    .firstOrNull()

                            // Wrap this content in a spoilerInline node
                            contentSpoiler.put(
                                JSONObject()
                                    .put("type", "spoilerInline")
                                    .put("content", parContent)
                                    .put(
                                        "attrs",
                                        JSONObject().put(
                                            "visibleText",
                                            first?.tapLabel ?: "спойлер",
                                        )
                                    )

                            )
                        }

                        if (tmpContentAfter != null) {
                            for (item in tmpContentAfter.first) {
                                contentSpoiler.put(item)
                            }
                        }

                        if (contentSpoiler.length() > 0) {
                            spoilerViewNode.put("content", contentSpoiler)
                        }


                        // Append the paragraph to the document or the current list
                        appendBlock(
                            isListItem,
                            listArray,
                            array,
                            spoilerViewNode
                        )

                        // Resets all spoiler state so that the next line starts outside a spoiler.
                        // par is nulled so this line is not appended twice.
                        parContent = JSONArray()
                        spoilerStart = -1
                        spoilerEnd = -1
                        tmpContentAfter = null
                        tmpContentBefore = null
                        spoilerSpan = null
                        par = null
                    }

                }

                // par is null on spoiler continuation lines and on the line that closes a spoiler,
                // because those lines are emitted through spoilerViewNode.
                if (par != null) {
                    // Insert paragraph into correct destination (List or Doc)
                    appendBlock(isListItem, listArray, array, par)
                }

                // Handle end of text
                if (nextBreak == to && isList) {
                    val list = listArray
                    if (list.length() > 0) {
                        // Flush unclosed list
                        array.put(
                            JSONObject()
                                .put("type", listType.label)
                                .put("content", list)
                        )
                        listArray = JSONArray()
                    }
                    isList = false
                }
            }


            // Move past the newline
            index = nextBreak + 1
        }
    }

    private fun appendBlock(
        isListItem: Boolean,
        listArray: JSONArray,
        array: JSONArray,
        par: JSONObject
    ) {
        // A list item holds exactly one block, wrapped in its own listItem node.
        if (isListItem) {
            // Wrap in listItem node
            listArray.put(
                JSONObject()
                    .put("type", "listItem")
                    .put("content", JSONArray().put(par))
            )
        } else {
            // Standard paragraph
            array.put(par)
        }
    }

    /**
     * Adds a mark (bold, italic, underline, etc.) to a range of characters.
     *
     * This solves the **range splitting** problem: when marks overlap (e.g. bold spans 0-20
     * and underline spans 10-30), this method splits them into non-overlapping ranges
     * where each range has the correct combination of marks:
     *
     * ```
     * Before: bold[0,20]
     * Add underline[10,30]
     *
     * After:
     *   [0,10]  bold
     *   [10,20] bold + underline
     *   [20,30] underline
     * ```
     *
     * If the new range doesn't overlap with existing ranges, it's simply added.
     * If it partially overlaps, existing ranges are split at the overlap boundaries.
     */
    private fun addMark(
        rangeMap: LinkedHashMap<Pair<Int, Int>, MutableList<String>>, newRange: Pair<Int, Int>,
        mark: String?
    ) {
        // Find the most recently added range that covers the start of new range
        val startingKey = rangeMap.keys
            .toMutableList()
            .listIterator(rangeMap.size)
            .run {
                var result: Pair<Int, Int>? = null

                while (this.hasPrevious()) {
                    val key = this.previous()
                    // Containment is half-open: the range must satisfy first <= newRange.first <
                    // second. The search runs from the most recently inserted key backwards, and
                    // split pieces are re-inserted at the map end, so they are found first.
                    if (newRange.first >= key.first && newRange.first < key.second) {
                        result = key
                        break
                    }
                }

                return@run result
            }

        if (startingKey != null) {
            val existingMarks = rangeMap[startingKey]
            // The old key is removed before its pieces are stored. Pieces get fresh keys, or an
            // identical key overwrites the existing one.
            rangeMap.remove(startingKey)

            // Split existing range
            if (newRange.first > startingKey.first) {
                // Part before new range (unchanged marks)
                // e.g. Existing: 0-10, New: 5-15. 0-5 remains.
                rangeMap.putMarks(
                    existingMarks,
                    mark,
                    startingKey.first,
                    newRange.first,
                    append = true,
                    newFlag = false
                )
            }

            if (startingKey.second > newRange.second) {
                // New range is strictly inside existing range: 0-10, New: 2-8
                // Split into: 0-2 (old), 2-8 (old+new), 8-10 (old)
                rangeMap.putMarks(
                    existingMarks,
                    mark,
                    newRange.first,
                    newRange.second,
                    append = true,
                    newFlag = true
                )
                rangeMap.putMarks(
                    existingMarks,
                    mark,
                    newRange.second,
                    startingKey.second,
                    append = true,
                    newFlag = false
                )
            } else if (newRange.second > startingKey.second) {
                // New range extends past the existing range: 0-10, New: 5-15
                // 0-5 (old), 5-10 (old+new), and recurse for 10-15 (new only)
                rangeMap.putMarks(
                    existingMarks,
                    mark,
                    newRange.first,
                    startingKey.second,
                    append = true,
                    newFlag = true
                )

                // The recursion always advances, because startingKey.second > newRange.first
                // holds. The remaining range is therefore strictly shorter than newRange.
                addMark(rangeMap, startingKey.second to newRange.second, mark)
            } else {
                // New range ends together with existing, e.g. 0-10, New: 5-10
                // 0-5 (old), 5-10 (old+new)
                rangeMap.putMarks(
                    existingMarks,
                    mark,
                    newRange.first,
                    newRange.second,
                    append = true,
                    newFlag = true
                )
            }
        } else {
            // Just add it
            val marks = mutableListOf<String>()

            // Effective for zero-width ranges, which no key can contain. Marks stored under an
            // identical key are kept, and the new mark is added to them.
            rangeMap[newRange]?.let { marks.addAll(it) }

            if (mark != null) {
                marks.add(mark)
            }

            rangeMap[newRange] = marks
        }
    }

    private fun MutableMap<Pair<Int, Int>, MutableList<String>>.putMarks(
        existingMarks: List<String>?, mark: String?, first: Int, second: Int, append: Boolean,
        newFlag: Boolean
    ) {
        // A fresh list per piece, so split pieces never share a MutableList with each other or
        // with the removed range's marks.
        val temp = mutableListOf<String>()
        if (append && existingMarks != null) temp.addAll(existingMarks)
        if (newFlag && mark != null) temp.add(mark)
        // Storing under an existing identical key replaces that key's marks instead of merging
        // with them.
        this[first to second] = temp
    }

}
