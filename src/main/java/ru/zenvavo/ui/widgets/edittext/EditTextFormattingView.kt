/*
 * A vertical editor that lays out rich-text fields and image blocks as child views, and converts
 * between a list of content options and a "doc" JSON tree. setContent splits the option list into
 * text fields separated by single-image and gallery views. addImage and insertImageAt later put
 * images into that layout, and toJson walks the children in order to serialize them. The
 * attachments list is shared by all image paths and holds each data item once; removeAttachment
 * drops an item only when no remaining view still shows it. Every text edit and layout change is
 * reported through the Callback.
 */
package ru.zenvavo.ui.widgets.edittext

import android.content.Context
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.core.view.children


import app.gallery.ImageGalleryView
import gallery.ImageHost
import app.gallery.ImageItemView

import app.ui.sheet.MenuView

import org.json.JSONArray
import org.json.JSONObject

import richtext.RichTextFormatter

import app.model.content.Attachment
import ru.zenvavo.client.formatting.json.model.AttachmentData
import app.model.content.CollectionOption
import app.model.content.JsonBlock as ContentFormat
import app.model.content.Gallery as GalleryFormat
import ru.zenvavo.ui.widgets.controls.MenuItem
import ru.mangalib.lite.R

import app.util.dpToPx
import app.util.dpToPxInt
import app.util.contextDpToPxInt
import app.util.readImageBounds
import app.util.resolveThemeAttr

class EditTextFormattingView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0), TextWatcher, ImageHost {

    /**
     * Replacing the toolbar discards every current block and leaves one empty text field showing
     * the hint.
     */
    var editorToolbar: EditorToolbarView? = null
        set(value) {
            // Assigned before the field is built, because createTextField copies editorToolbar
            // into the new field.
            field = value
            removeAllViews()
            addView(createTextField())
        }

    /**
     * Receives content, gallery and attachment events. Every call to it is null-safe, so with no
     * callback set the edits still happen without notification.
     */
    var callback: Callback? = null

    /**
     * Last list given to setContent, which reads it back to pick the items; createTextField's
     * parameters of the same name shadow it.
     */
    var formats: List<CollectionOption>? = null

    /**
     * Formatter from the latest setContent, reused by insertImageAt when it rebuilds the text
     * fields around an inserted image.
     */
    var formatter: RichTextFormatter? = null

    /**
     * Only text fields created without both a format list and a formatter show this hint.
     */
    private val hintText: String?

    val attachments: ArrayList<AttachmentData> by lazy { ArrayList() }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextFormattingView, 0, 0)

        // Must be read before the first createTextField call below, because that call sets the
        // field's hint from it.
        hintText = typedArray.getString(0)

        // A TypedArray has to be recycled once its values are read.
        typedArray.recycle()

        orientation = VERTICAL

        // Starts with one empty field, so the editor can take text before setContent runs.
        addView(createTextField())
    }

    /**
     * The attachment is swapped by setting it on the existing Attachment object, so every view
     * keeps its own format objects. In each gallery only the first image that matches is updated.
     */
    override fun replaceAttachment(localData: AttachmentData, attachmentData: AttachmentData) {
        attachments.remove(localData)

        repeat(childCount) { index ->
            when (val v = getChildAt(index)) {
                is ImageGalleryView -> {
                    val images = v.imageFormats
                    // indexOfFirst gives -1 when no image matches, and the safe call gives null
                    // when the gallery has no list; both cases skip the gallery.
                    val i = images?.indexOfFirst { format ->
                        format.attachment == localData
                    }
                    if (i != null && i != -1) {
                        val currentImages = v.imageFormats
                        if (currentImages != null) {
                            val format = v.imageFormats!![i]
                            format.attachment = attachmentData
                            if (currentImages is ArrayList<Attachment>) currentImages[i] = format
                        }
                    }
                }
                is ImageItemView -> {
                    if (v.imageFormat?.attachment == localData) {
                        v.imageFormat!!.attachment = attachmentData
                    }
                }
            }
        }

        // The new data is added only when it is not already tracked, so the list holds no
        // duplicates.
        if (!attachments.contains(attachmentData)) {
            attachments.add(attachmentData)
        }
    }

    /**
     * Builds {"type":"doc","content":[...]} from the children in order, or returns null when
     * nothing was appended to the content array.
     */
    fun toJson(): JSONObject? {
        val json = JSONArray()

        repeat(childCount) { index ->
            when (val v = getChildAt(index)) {
                is LibEditText -> {
                    // getChildAt returns null past the last child, and null counts as "not an
                    // image" here.
                    val more = getChildAt(index + 1)
                    val isLastChild = more !is ImageItemView && more !is ImageGalleryView
                    // The flag is true only when another child follows and it is not an image
                    // view. For [text, text] the first field gets true and the second false; for
                    // [text, image] the field gets false.
                    v.appendJson(json, isLastChild && childCount > 1 && index < childCount - 1)
                }
                is ImageItemView -> {
                    val imageFormat = v.imageFormat

                    if (imageFormat != null) {
                        // Block shape is {"type":"image","attrs":{"images":[{"image":key}]}}.
                        // Without a name, the key is the URL's last path segment without its
                        // query, so ".../pics/a.jpg?w=1" gives "a.jpg".
                        json.put(
                            JSONObject().put("type", "image").put(
                                "attrs",
                                JSONObject().put(
                                    "images", JSONArray().put(
                                        JSONObject().put(
                                            "image",
                                            imageFormat.attachment.name
                                                ?: imageFormat.attachment.url.substringAfterLast("/").substringBefore("?")
                                        )
                                    )
                                )
                            )
                        )
                    }
                }
                is ImageGalleryView -> {
                    val imageFormats = v.imageFormats
                    if (imageFormats != null) {
                        // Same block shape as a single image, with one entry per gallery image; an
                        // empty list still emits a block whose images array is empty.
                        json.put(
                            JSONObject().put("type", "image").put(
                                "attrs",
                                JSONObject().put(
                                    "images",
                                    JSONArray().also { images ->
                                        imageFormats.forEach { imageFormat ->
                                            images.put(
                                                JSONObject().put(
                                                    "image",
                                                    imageFormat.attachment.name
                                                        ?: imageFormat.attachment.url.substringAfterLast("/").substringBefore("?")
                                                )
                                            )
                                        }
                                    }
                                )
                            )
                        )
                    }
                }
            }
        }

        return if (json.length() > 0) JSONObject().also {
            it.put("type", "doc")
            it.put("content", json)
        } else null

    }

    /**
     * Builds a full-width, borderless field that has this view as its owner and text watcher and
     * shares the current toolbar.
     */
    fun createTextField(
        formats: List<CollectionOption>? = null,
        formatter: RichTextFormatter? = null
    ) = LibEditText(context, null).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setLinkTextColor(context.resolveThemeAttr(android.R.attr.textColorPrimary))
        setHintTextColor(context.resolveThemeAttr(R.attr.textColorSecondary))
        setPadding(16.dpToPxInt(), paddingTop, 16.dpToPxInt(), paddingBottom)
        background = null
        textSize = 14f
        editTextFormatting = this@EditTextFormattingView
        editorToolbar = this@EditTextFormattingView.editorToolbar
        addTextChangedListener(this@EditTextFormattingView)
        // Formats are applied only when both arguments are given; with either one null the field
        // starts empty and shows the hint.
        if (formatter != null && formats != null) {
            applyFormats(formats, formatter)
        } else {
            hint = hintText
        }
    }

    /**
     * Wraps one attachment in an image view sized to the editor width. It also gets an options
     * popup that turns it into a gallery or deletes it, and a click that reports its attachment as
     * selected.
     */
    fun createImageItem(imageFormat: Attachment) : ImageItemView {
        val padding = context.contextDpToPxInt(16)
        // addImage and insertImageAt store 0 here when the image bounds could not be read.
        val contentWidth = imageFormat.attachment.width
        val contentHeight = imageFormat.attachment.height
        // The image keeps its aspect ratio within the measured width (the screen width before the
        // editor is measured) minus 16dp on each side. With
        // 2000x1000 content and viewWidth 1000, the height is 500. Narrower images keep their own
        // height.
        val viewWidth = (if (measuredWidth > 0) measuredWidth else resources.displayMetrics.widthPixels) - padding * 2

        return ImageItemView(context).apply {
            // Images are only scaled down, never up.
            val height = if (contentWidth > viewWidth) {
                (contentHeight.toDouble() / contentWidth * viewWidth).toInt()
            } else {
                contentHeight
            }

            // The width wraps the content, and the height is fixed to the value computed above.
            // The 6dp vertical margins and 16dp side margins match the padding taken off in
            // viewWidth.
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, height).also {
                it.topMargin = context.contextDpToPxInt(6)
                it.bottomMargin = context.contextDpToPxInt(6)
                it.marginStart = padding
                it.marginEnd = padding
                it.gravity = Gravity.CENTER
            }

            editTextFormattingView = this@EditTextFormattingView
            this.imageFormat = imageFormat
            onOptionsClick = { view, standAlone ->
                val itemsFinal = buildList {
                    add(
                        MenuItem(
                            title = context.getString(R.string.create_gallery),
                            imageRes = R.drawable.ic_images
                        )
                    )
                    add(
                        MenuItem(
                            title = context.getString(R.string.delete_block),
                            imageRes = R.drawable.ic_trash_can, color = context.resolveThemeAttr(R.attr.red)
                        )
                    )
                }
                var popupWindow: PopupWindow? = null

                popupWindow = PopupWindow(
                    MenuView(context).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        // The choice is found by comparing the item's title with the same string
                        // resources, so both titles must stay distinct. popupWindow is declared
                        // before it is built so that this lambda can dismiss it.
                        onItemSelected = { position ->
                            val menuItem = itemsFinal[position]
                            when (menuItem.title) {
                                // Asks the host to add images at this image item's child index.
                                context.getString(R.string.create_gallery) ->
                                    this@EditTextFormattingView.callback?.onGalleryAdd(
                                        this@EditTextFormattingView.indexOfChild(standAlone)
                                    )
                                context.getString(R.string.delete_block) -> {
                                    // The view is removed before removeAttachment runs, because
                                    // that method scans the remaining children. In the other order
                                    // it would find this view still holding the attachment and
                                    // keep it tracked.
                                    this@EditTextFormattingView.removeView(standAlone)
                                    standAlone.imageFormat?.let { removeAttachment(it.attachment) }
                                }
                            }
                            popupWindow?.dismiss()
                        }
                        setItems(itemsFinal)
                        textSize = 14f
                        itemHeight = 35.dpToPxInt()
                        itemHorizontalPadding = 14.dpToPxInt()
                        iconSize = 15.dpToPxInt()
                        setBackgroundResource(R.drawable.popup_menu_background)
                        setPadding(
                            6.dpToPxInt(),
                            6.dpToPxInt(),
                            6.dpToPxInt(),
                            6.dpToPxInt()
                        )
                        addItemViews()
                    },
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true
                )
                popupWindow?.elevation = 26f
                popupWindow?.animationStyle = R.style.PopupWindowAnimation
                popupWindow?.showAsDropDown(view, 0, 5.dpToPxInt())
            }
            setOnClickListener {
                this@EditTextFormattingView.callback?.onAttachmentSelected(imageFormat.attachment)
            }
        }
    }

    /**
     * Builds a full-width gallery for several attachments. It turns back into a single image item
     * when only one image is left.
     */
    fun createImageGroup(
        formats: List<Attachment>
    ) : ImageGalleryView {
        return ImageGalleryView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).also {
                it.topMargin = context.contextDpToPxInt(6)
                it.bottomMargin = context.contextDpToPxInt(6)
            }
            editTextFormattingView = this@EditTextFormattingView
            // With clipToPadding off, images are drawn inside the 12dp side padding instead of
            // being cut off at its edge.
            clipToPadding = false
            val paddingHorizontal = context.contextDpToPxInt(12)
            setPadding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom)
            isHorizontalScrollBarEnabled = false
            // The list is used as given; the remove and add paths change it in place only when it
            // is an ArrayList.
            imageFormats = formats
            onAddInGallery = { gallery ->
                this@EditTextFormattingView.callback?.onGalleryAdd(
                    this@EditTextFormattingView.children.indexOf(gallery)
                )
            }
            // The position is taken before any view changes, so the replacement image lands where
            // the gallery was. The image leaves the list before removeAttachment scans, so this
            // gallery no longer counts as showing it. Two images minus one gives a single image
            // item at pos; three minus one just refreshes with two.
            onRemoveImage = { imageFormat, imageGalleryView ->
                val pos = this@EditTextFormattingView.children.indexOfFirst {
                    imageGalleryView == it
                }
                (imageGalleryView.imageFormats as? ArrayList<Attachment>)?.remove(imageFormat)
                removeAttachment(imageFormat.attachment)
                if (imageGalleryView.imageFormats?.size == 1) {
                    val attachmentFormat = imageGalleryView.imageFormats!!.last()
                    this@EditTextFormattingView.removeView(imageGalleryView)
                    this@EditTextFormattingView.addView(createImageItem(attachmentFormat), pos)
                } else {
                    imageGalleryView.refresh()
                }
                this@EditTextFormattingView.callback?.onContentChanged()
            }
        }
    }

    /**
     * A single image at index becomes a two-image gallery in the same place, and a gallery gets
     * the new image appended. For any other child nothing is added, but onContentChanged still
     * fires.
     */
    fun addImage(uri: Uri, index: Int) {
        // Width and height fall back to 0 when the bounds cannot be read.
        val options = readImageBounds(context, uri)
        val attachmentData = AttachmentData(
            width = options?.outWidth ?: 0,
            height = options?.outHeight ?: 0,
            url = uri.toString()
        )
        val imageFormat = Attachment(attachmentData, raw = true)

        when (val v = getChildAt(index)) {
            is ImageItemView -> {
                // An image item without a format ends the call early, before onContentChanged is
                // reported.
                v.imageFormat ?: return
                val formats = arrayListOf(v.imageFormat!!, imageFormat)
                removeViewAt(index)
                val imageGaleryView = createImageGroup(formats)
                // onAttachmentAdded fires only for data not already tracked, together with the
                // view that shows the new image.
                if (!attachments.contains(attachmentData)) {
                    attachments.add(attachmentData)
                    imageGaleryView.findFormatView(imageFormat)?.let { formatView ->
                        callback?.onAttachmentAdded(attachmentData, this, formatView)
                    }
                }
                // Inserted at the index freed by removeViewAt, so the gallery takes the single
                // image's place.
                addView(imageGaleryView, index)
            }
            is ImageGalleryView -> {
                // A gallery with no list gets an empty ArrayList, so the append below has a list
                // to add to.
                if (v.imageFormats == null) {
                    v.imageFormats = ArrayList()
                }
                (v.imageFormats as? ArrayList<Attachment>)?.add(imageFormat)
                v.refresh()
                if (!attachments.contains(attachmentData)) {
                    attachments.add(attachmentData)
                    v.findFormatView(imageFormat)?.let { formatView ->
                        callback?.onAttachmentAdded(attachmentData, this, formatView)
                    }
                }
            }
        }

        callback?.onContentChanged()
    }

    fun setContent(formats: List<CollectionOption>?, richTextFormatter: RichTextFormatter?) {
        this.formats = formats
        this.formatter = richTextFormatter

        // The toolbar listeners and every child are cleared, so the rebuild starts from an empty
        // editor.
        editorToolbar?.listeners?.clear()
        removeAllViews()

        // A single content block is unwrapped into its own items
        val items = if (this.formats?.size == 1 && this.formats?.first() is ContentFormat) {
            (this.formats?.first() as ContentFormat).items
        } else {
            this.formats
        }

        // Text options collect in buffer until an image or gallery ends the run, and each run
        // becomes one text field. For example, [A, image, B, C] gives field[A], image, field[B,
        // C].
        items?.let { formatterList ->

            val buffer = mutableListOf<CollectionOption>()

            var imageAdded = false

            // Any focus held in the parent is cleared before the fields are replaced.
            parent?.let {
                it as? ViewGroup
            }?.clearFocus()

            formatterList.forEachIndexed { index, item ->
                when (item) {
                    is Attachment -> {
                        if (buffer.isNotEmpty()) {
                            addView(createTextField(buffer, richTextFormatter))
                        }
                        addView(createImageItem(item))
                        buffer.clear()
                        imageAdded = true
                    }
                    is GalleryFormat -> {
                        if (buffer.isNotEmpty()) {
                            addView(createTextField(buffer, richTextFormatter))
                        }
                        // A gallery with null items adds no view but still ends the current text
                        // run.
                        item.items?.let { images ->
                            addView(createImageGroup(images))
                        }
                        buffer.clear()
                        imageAdded = true
                    }
                    else -> {
                        // After an image, the last text option closes its run right away. Before
                        // any image, text stays buffered for the check after the loop.
                        if (imageAdded && index >= formatterList.size - 1) {
                            buffer += item
                            addView(createTextField(buffer, richTextFormatter))
                            buffer.clear()
                        } else {
                            buffer += item
                        }
                    }
                }
            }

            // A field is added when no image was seen, so all-text lists and empty lists get one
            // field; the short-circuit keeps last() from running on an empty list. A field is also
            // added when the list ends with an image, giving an empty field after it: [image]
            // gives an image, then an empty field.
            if (!imageAdded || formatterList.last() is GalleryFormat  || formatterList.last() is Attachment) {
                addView(createTextField(buffer, richTextFormatter))
            }
        }

        callback?.onContentChanged()
    }

    override fun beforeTextChanged(
        charSequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    /**
     * Every change to any field's text reports a content change.
     */
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        callback?.onContentChanged()
    }

    override fun afterTextChanged(editable: Editable?) {
    }

    /**
     * Splits the text field at viewPos around its block childViewPos and puts an image item
     * between the parts. Each part is added at the same index and pushes the earlier one down, so
     * the final order is head, image, tail. For blocks [A, B, C] and childViewPos 1, this gives
     * field[A], image, field[B, C].
     */
    fun insertImageAt(uri: Uri, viewPos: Int, childViewPos: Int) {
        val index = viewPos
        val v = getChildAt(viewPos)

        val oldTextView = v as? LibEditText
        val formats = oldTextView?.mFormats

        // An empty content block at the split point is dropped first, when the list is an
        // ArrayList; childViewPos then points at the block that followed it.
        val removedBlock = formats?.getOrNull(childViewPos)
        if (removedBlock is ContentFormat && removedBlock.items.isNullOrEmpty()) {
            (formats as? ArrayList<CollectionOption>)?.removeAt(childViewPos)
        }

        // Read before the field is removed, so this is the view that followed the field.
        val nextView = getChildAt(index + 1)

        if (index != -1) {
            removeViewAt(index)

            // Tail part: formatter must be non-null on this path because of the !! assertion.
            if (!formats.isNullOrEmpty() && childViewPos < formats.size - 1) {
                val list = formats.subList(childViewPos, formats.size)

                addView(createTextField(list, formatter!!), index)
            } else if (nextView == null || nextView is ImageItemView || nextView is ImageGalleryView) {
                addView(createTextField(mutableListOf(), formatter), index)
            }

            val options = readImageBounds(context, uri)
            val attachmentData = AttachmentData(
                width = options?.outWidth ?: 0,
                height = options?.outHeight ?: 0,
                url = uri.toString()
            )
            val imageItemView = createImageItem(Attachment(attachmentData, raw = true))
            // The attachment is reported before the view is added to the layout.
            if (!attachments.contains(attachmentData)) {
                attachments.add(attachmentData)
                callback?.onAttachmentAdded(attachmentData, this, imageItemView)
            }
            addView(imageItemView, index)

            if (!formats.isNullOrEmpty()) {
                // Head part: the blocks before childViewPos, or all blocks when the split point is
                // the last block and no tail field was built. Head and tail are both subList views
                // of the same formats list.
                val list = if (childViewPos < formats.size - 1) {
                    formats.subList(0, childViewPos)
                } else formats
                addView(createTextField(list, formatter!!), index)
            }

            callback?.onContentChanged()
        }
    }

    /**
     * Untracks the data only when no image view still shows it; callers remove the view or list
     * entry first.
     */
    fun removeAttachment(attachmentData: AttachmentData) {
        // The data is first reported through onAttachmentSelected.
        callback?.onAttachmentSelected(attachmentData)

        var userBusy = false

        repeat(childCount) {
            when (val v = getChildAt(it)) {
                is ImageGalleryView -> {
                    if (v.imageFormats?.any { format ->
                            format.attachment == attachmentData
                        } == true) {
                            userBusy = true
                            // return@repeat ends only the current iteration, so the scan goes on,
                            // but once the flag is set it stays true.
                            return@repeat
                        }
                }
                is ImageItemView -> {
                    if (v.imageFormat?.attachment == attachmentData) {
                        userBusy = true
                        return@repeat
                    }
                }
            }
        }

        // The content change is reported even when the data stays tracked.
        callback?.onContentChanged()
        if (!userBusy) {
            attachments.remove(attachmentData)
            callback?.onAttachmentRemoved(attachmentData)
        }
    }

    /**
     * Splits each field's trimmed text on runs of whitespace, so "  hello   world " gives 2. Image
     * views count 0.
     */
    fun countWords(): Int {
        return children.sumOf {
            when (it) {
                is LibEditText -> {
                    val text = it.text
                    if (!text.isNullOrBlank()) {
                        // Whitespace-only text counts as 0 here, because splitting the
                        // trimmed empty string would yield one element.
                        text.trim().split(Regex("\\s+")).size
                    } else {
                        0
                    }
                }
                else -> {
                    0
                }
            }
        }
    }

    /**
     * Adds text characters and one per image. A gallery with no list still counts 1. For "abc", a
     * three-image gallery and one image item, the result is 7.
     */
    fun getContentLength(): Int {
        return children.sumOf {
            val result = when (it) {
                is LibEditText -> it.text?.length ?: 0
                is ImageGalleryView -> it.imageFormats?.size ?: 1
                is ImageItemView -> 1
                else -> 0
            }
            result
        }
    }


    /**
     * This view calls onContentChanged, onGalleryAdd, onAttachmentAdded, onAttachmentRemoved and
     * onAttachmentSelected.
     */
    interface Callback {
        fun onContentChanged()
        /**
         * index is the child position of the image item or gallery that new images should join.
         */
        fun onGalleryAdd(index: Int)
        fun onRangeChanged(startIndex: Int, endIndex: Int)
        fun onAttachedTo(attachmentAddHolder: EditTextFormattingView)
        fun onAttachmentRemoved(attachmentData: AttachmentData)
        fun onAttachmentSelected(attachmentData: AttachmentData)
        /**
         * Reports newly tracked data, with this editor as the host and the image view that shows
         * it.
         */
        fun onAttachmentAdded(
            data: AttachmentData,
            parent: ImageHost,
            v: ImageItemView
        )
    }

}
