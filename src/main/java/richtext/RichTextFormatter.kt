/*
 * Turns rich-text editor JSON into a SpannableStringBuilder. parseModel and parseFormats,
 * recursing through parseChildren, map JSON blocks via BlockType to CollectionOption models; below
 * editorVersion 2 an object is one block, otherwise its "blocks" array is read. buildSpannable
 * then finds each model's renderer by exact class, caching it per editor version. In deferredMode
 * all ranges are recorded first and applied once the text is complete.
 */
package richtext

import android.content.Context
import android.text.SpannableStringBuilder
import android.widget.TextView
import app.html.spans.HtmlConverter
import app.model.content.Attachment
import app.model.content.Blockquote
import app.model.content.CollectionOption
import app.model.content.Gallery
import app.model.content.HardBreak
import app.model.content.HorizontalRule
import app.model.content.IndexedBlock
import app.model.content.JsonBlock
import app.model.content.JsonItem
import app.model.content.ListBlock
import app.richtext2.AlignFormatter
import app.richtext2.HardBreakFormatter
import app.richtext2.HorizontalRuleFormatter
import app.richtext2.ImageFormatter
import app.richtext2.ListItemFormatter
import app.richtext2.MarkFormatter
import app.richtext2.PassthroughFormatter
import app.richtext2.ViewSpanFormatter
import app.text.spans2.HtmlTagHandler
import json.JsonUtils
import kotlin.reflect.KClass
import org.json.JSONArray
import org.json.JSONObject
import ru.zenvavo.client.formatting.json.model.AttachmentData

class RichTextFormatter(
    val context: Context
) {

    var nested: Boolean = false
    /**
     * Set to the builder in use while rendering; renderers can read it through their formatter.
     */
    var currentBuilder: SpannableStringBuilder? = null
    var textView: TextView? = null
    var listDepth: Int = 0

    /**
     * Passed to some renderers when they are created; a cached renderer keeps the mode it was
     * built with.
     */
    var deferredMode: Boolean = false

    /**
     * When false, image blocks parse to nothing.
     */
    var imagesEnabled: Boolean = true
    var embedsEnabled: Boolean = true

    /**
     * Built on first use by a text renderer for version 2.0 or later, taking deferredMode as it is
     * at that moment.
     */
    private val lazyTextRenderer: Lazy<HtmlConverter> = lazy { HtmlConverter(context, deferredMode) }

    /**
     * Keyed by format class only. It is cleared when buildSpannable is called with another
     * editorVersion, so renderers are never shared between versions.
     */
    private val rendererCache = lazy { HashMap<KClass<*>, FormatRenderer<*>>() }
    private var cachedEditorVersion: Float? = null

    /**
     * Format and range pairs, in the order rendering finished; cleared at the start of each
     * deferred build.
     */
    private val deferredRanges = arrayListOf<kotlin.Pair<CollectionOption, kotlin.Pair<Int, Int>>>()

    /**
     * Null when parsing yields no formats, such as for an unknown block type.
     */
    fun buildFromJson(jsonObject: JSONObject, attachments: List<AttachmentData>? = null, editorVersion: Float = 1f): SpannableStringBuilder? {
        parseModel(jsonObject, attachments, editorVersion)?.let {
            return buildSpannable(it, editorVersion)
        }
        return null
    }

    /**
     * From version 2.0, TEXT, PARAGRAPH and DOC each get a new HtmlTagHandler over the one lazy
     * HtmlConverter; at 1.5 TEXT gets MarkFormatter instead.
     */
    private fun createRenderer(type: BlockType, editorVersion: Float): FormatRenderer<*> {
        if (editorVersion >= 2.0f && (type == BlockType.TEXT || type == BlockType.PARAGRAPH || type == BlockType.DOC)) {
            return HtmlTagHandler(this, lazyTextRenderer.value, deferredMode)
        }

        return when (type) {
                BlockType.TEXT -> MarkFormatter(this)
                BlockType.HARD_BREAK -> HardBreakFormatter(this)
                BlockType.IMAGE -> ImageFormatter(this)
                BlockType.GALLERY -> PassthroughFormatter(this)
                BlockType.PARAGRAPH -> AlignFormatter(this, deferredMode)
                BlockType.BLOCKQUOTE -> ViewSpanFormatter(this)
                BlockType.HORIZONTAL_RULE -> HorizontalRuleFormatter(this)
                BlockType.DOC -> AlignFormatter(this, deferredMode, false)
                BlockType.LIST_ITEM -> ListItemFormatter(this)
                BlockType.BULLET_LIST, BlockType.ORDERED_LIST -> AlignFormatter(this)
            }
    }

    /**
     * Parse editor model (old list or new content).
     */
    fun parseModel(jsonModel: Any, attachments: List<AttachmentData>? = null, editorVersion: Float = 1f): List<CollectionOption>? {
        // Below 2.0 a JSONObject is one block; from 2.0 its "blocks" array is parsed. A JSONArray
        // is parsed element by element and may give an empty list instead of null.
        when (jsonModel) {
            is JSONObject -> {
                if (editorVersion < 2.0f) {
                    return parseFormats(jsonModel, attachments, editorVersion)
                }
                val formats = buildList<CollectionOption> {
                    val array = jsonModel.optJSONArray("blocks")
                    if (array != null && array.length() > 0) {
                        for (a in 0 until array.length()) {
                            // getJSONObject throws on a non-object element, failing the whole
                            // call.
                            val jsonObject = array.getJSONObject(a)
                            parseFormats(jsonObject, attachments, editorVersion)?.let(::addAll)
                        }
                    }
                }

                return formats.takeIf { it.isNotEmpty() }
            }
            is JSONArray -> {
                return buildList<CollectionOption> {
                    if (jsonModel.length() > 0) {
                        for (a in 0 until jsonModel.length()) {
                            val jsonObject = jsonModel.getJSONObject(a)
                            parseFormats(jsonObject, attachments, editorVersion)?.let(::addAll)
                        }
                    }
                }
            }
            else -> return null
        }
    }

    /**
     * Renders one format and, for a JsonBlock, its items first, then applies it at once or, given
     * rangeMap, records its range.
     */
    private fun renderFormat(
        builder: SpannableStringBuilder,
        format: CollectionOption,
        editorVersion: Float,
        rangeMap: HashMap<CollectionOption, kotlin.Pair<Int, Int>>?,
        isLast: Boolean,
    ) {
        // Trailing content is dropped: a HardBreak or empty JsonBlock at the end of the final
        // chain renders nothing. In [Paragraph([Text, HardBreak])] the HardBreak is item 1 of 2 in
        // the last format, so it is skipped.
        if (isLast) {
            if (format is HardBreak) {
                return
            } else if (format is JsonBlock && format.items.isNullOrEmpty()) {
                return
            }
        }

        // Exact class match in enum order; with no match, as for a subclass, the format and its
        // children are skipped.
        val kClass = format::class
        var blockType: BlockType? = null

        for (bt in BlockType.values()) {
            if (bt.formatClass == kClass) {
                blockType = bt
                break
            }
        }

        blockType?.let { theType ->
            @Suppress("UNCHECKED_CAST")
            val renderer = rendererCache.value.getOrPut(kClass) {
                createRenderer(theType, editorVersion)
            } as FormatRenderer<CollectionOption>

            val start = builder.length
            // If shouldApply appends text and returns false, the range starts after that text;
            // with true, it starts before it.
            val startIfApplies = if (renderer.shouldApply(builder, format)) start else builder.length

            currentBuilder = builder

            if (format is JsonBlock) {
                format.items?.let { items ->
                    for ((index, item) in items.withIndex()) {
                        // An item is last only if it ends its block and that block is itself last.
                        renderFormat(builder, item, editorVersion, rangeMap, isLast = index >= items.size - 1 && isLast)
                    }
                }
            }

            val end = builder.length

            if (rangeMap != null) {
                // A format equal to one already recorded replaces its range in the map.
                rangeMap[format] = kotlin.Pair(startIfApplies, end)
                deferredRanges.add(kotlin.Pair(format, kotlin.Pair(startIfApplies, end)))
            } else {
                // Applied after the children, so inner spans are set before outer ones.
                renderer.applyFormat(builder, format, startIfApplies, end)
            }

            currentBuilder = builder
        }
    }

    /**
     * Calling with 1.0 and then 2.0 clears the renderer cache, so TEXT moves from MarkFormatter to
     * HtmlTagHandler; another 2.0 call reuses the cached renderers.
     */
    fun buildSpannable(formats: List<CollectionOption>, editorVersion: Float): SpannableStringBuilder {
        val builder = SpannableStringBuilder()

        if (cachedEditorVersion != editorVersion) {
            rendererCache.value.clear()
            cachedEditorVersion = editorVersion
        }

        if (deferredMode) {
            deferredRanges.clear()
            // Collect the ranges first, then apply the formats once the whole text is built
            val rangeMap = hashMapOf<CollectionOption, kotlin.Pair<Int, Int>>()
            // Top-level formats are never marked last here, so trailing hard breaks and empty
            // blocks stay in this mode.
            formats.forEach { renderFormat(builder, it, editorVersion, rangeMap, false) }
            // Applied in recording order, so inner formats come before outer ones.
            deferredRanges.forEach { (format, range) ->
                var blockType: BlockType? = null
                val kClass = format::class
                for (bt in BlockType.values()) {
                    if (bt.formatClass == kClass) {
                        blockType = bt
                        break
                    }
                }
                blockType?.let { theType ->
                    @Suppress("UNCHECKED_CAST")
                    val renderer = rendererCache.value.getOrPut(kClass) {
                        createRenderer(theType, editorVersion)
                    } as FormatRenderer<CollectionOption>
                    // Ranges were measured before any format was applied, so they hold only while
                    // applyFormat calls leave the text length unchanged.
                    renderer.applyFormat(builder, format, range.first, range.second)
                }
            }
        } else {
            for ((index, format) in formats.withIndex()) {
                renderFormat(builder, format, editorVersion, rangeMap = null, isLast = index >= formats.size - 1)
            }
        }

        return builder
    }

    private fun parseFormats(obj: JSONObject, attachments: List<AttachmentData>?, editorVersion: Float): ArrayList<CollectionOption>? {
        // A missing or unknown type gives null, as does a type that produces nothing.
        val type = BlockType.fromLabel(obj.optString("type")) ?: return null

        val formats = arrayListOf<CollectionOption>()

        when (type) {
            BlockType.TEXT -> {
                formats.add(JsonItem(obj))
            }
            BlockType.PARAGRAPH, BlockType.DOC -> {
                // From 2.0 the block's "data" object becomes one JsonItem, rendered as TEXT, or
                // nothing if absent; below 2.0 the children become a JsonBlock with "attrs", which
                // may be null.
                if (editorVersion >= 2.0f) {
                    val data = obj.optJSONObject("data")

                    if (data != null) {
                        formats.add(JsonItem(data))
                    }
                } else {
                    val items = parseChildren(obj, this, attachments, editorVersion)
                    val attrs = obj.optJSONObject("attrs")
                    formats.add(JsonBlock(items, attrs))
                }
            }

            BlockType.IMAGE -> if (imagesEnabled) {
                if (editorVersion >= 2.0f) {
                    val data = obj.optJSONObject("data")
                    val file = data?.optJSONObject("file")
                    // Needs data.file.url; otherwise nothing is added, and withBorder defaults to
                    // false.
                    val url = if (data != null && file != null) JsonUtils.optStringOrNull("url", file) else null

                    if (url != null && data != null) {
                        val attachmentData = AttachmentData(0, 0, JsonUtils.resolveUrl(url))
                        formats.add(Attachment(attachmentData, data.optBoolean("withBorder")))
                    }
                } else attachments?.let { localAttachments ->
                    val attrs = obj.optJSONObject("attrs")
                    val images = attrs?.optJSONArray("images")
                    // Counts JSON entries, not matches: three images with one matching attachment
                    // give a single highlighted Attachment, added alone rather than as a Gallery.
                    val isInGallery = (images?.length() ?: 0) > 1

                    val items = arrayListOf<Attachment>()
                    if (images != null && images.length() > 0) {
                        for (a in 0 until images.length()) {
                            val image = images.getJSONObject(a)

                            for (at in localAttachments) {
                                // Every attachment with a matching name is added; getString throws
                                // if an entry has no "image" key.
                                if (at.name == image.getString("image")) {
                                    items.add(Attachment(at, highlighted = isInGallery))
                                }
                            }
                        }
                    }

                    if (items.size > 1) {
                        formats.add(Gallery(items))
                    } else {
                        formats.addAll(items)
                    }
                }
            }
            BlockType.HORIZONTAL_RULE -> {
                formats.add(HorizontalRule())
            }
            BlockType.HARD_BREAK -> {
                formats.add(HardBreak())
            }
            BlockType.BLOCKQUOTE -> {
                formats.add(Blockquote(parseChildren(obj, this, attachments, editorVersion)))
            }
            BlockType.ORDERED_LIST, BlockType.BULLET_LIST -> {
                val ordered = type == BlockType.ORDERED_LIST
                // Created before its items, since each IndexedBlock is built with it; items are
                // set afterwards.
                val list = ListBlock(!ordered)
                val content = obj.optJSONArray("content")
                val items = content?.let {
                    if (it.length() > 0) {
                        var index = 1
                        val listItems = ArrayList<IndexedBlock>(it.length())
                        for (a in 0 until it.length()) {
                            // Non-object and non-listItem entries are skipped without using a
                            // number: [listItem, paragraph, listItem] gives indexes 1 and 2.
                            val item = it.optJSONObject(a) ?: continue
                            val itemType = item.optString("type")

                            if (BlockType.fromLabel(itemType) == BlockType.LIST_ITEM) {
                                val blocks = item.optJSONArray("content")
                                // Only the first block of each item is used, and that block's own
                                // "content" children are parsed; with no first block object,
                                // config is null.
                                val block = blocks?.optJSONObject(0)
                                val config = block?.let { block ->
                                    parseChildren(block, this, attachments, editorVersion)
                                }

                                listItems.add(IndexedBlock(config, list, index++))
                            }
                        }
                        listItems
                    } else emptyList()
                }

                // Null when "content" is missing, empty when the array is empty.
                list.items = items
                formats.add(list)
            }
            else -> Unit
        }
        return if (formats.isEmpty()) null else formats
    }

    /**
     * Copies flags and list depth only; the copy starts with an empty renderer cache, an unbuilt
     * HtmlConverter, and no builder or text view.
     */
    fun copy(): RichTextFormatter {
        val copy = RichTextFormatter(context)
        copy.deferredMode = deferredMode
        copy.listDepth = listDepth
        copy.nested = nested

        copy.imagesEnabled = imagesEnabled
        copy.embedsEnabled = embedsEnabled
        return copy
    }

    companion object {
        /**
         * Parses each object in obj's "content" through the given formatter, so its imagesEnabled
         * applies; unknown children are dropped and a missing array gives an empty list.
         */
        fun parseChildren(obj: JSONObject, builder: RichTextFormatter, localAttachments: List<AttachmentData>?, editorVersion: Float): ArrayList<CollectionOption> {
            val items = arrayListOf<CollectionOption>()
            val content = obj.optJSONArray("content")
            if (content != null && content.length() > 0) {
                for (a in 0 until content.length()) {
                    val contObj = content.getJSONObject(a)
                    val subItems = builder.parseFormats(contObj, localAttachments, editorVersion)
                    subItems?.let(items::addAll)
                }
            }
            return items
        }
    }
}
