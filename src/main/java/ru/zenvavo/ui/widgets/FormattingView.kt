/*
 * Builds a vertical column of views from a list of content items. Runs of text-like items become
 * TextViews rendered by RichTextFormatter, an Attachment becomes a single image view, and a
 * Gallery becomes a horizontally scrolling row of images. setContent clears old children and
 * unwraps a lone ContentFormat before passing the list to addFormattedContent. That method walks
 * the items once, buffering text items and flushing the buffer whenever an image block or the
 * final item is reached. Every flush goes through createTextView, which binds the formatter it is
 * given to the new TextView.
 */
package ru.zenvavo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import app.gallery.ImageItemView
import app.ui.delegates2.ItemClickDispatcher
import app.linkify.Linkifier
import richtext.RichTextFormatter
import app.model.content.Attachment
import app.model.content.CollectionOption
import app.model.content.JsonBlock as ContentFormat
import app.model.content.Gallery
import app.model.content.HardBreak as Separator
import ru.mangalib.lite.R
import app.text.LinkMovementHelper
import app.util.ThemeUtils
import app.util.dpToPx
import app.util.dpToPxInt
import app.util.contextDpToPxInt
import app.util.contextDpToPx
import app.ui.sheet.ImageViewerClickListener
import java.util.AbstractList

class FormattingView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var horizontalPadding = context.contextDpToPxInt(12)
    var lineSpacing: Float = context.contextDpToPx(8f)
    var galleryType: Int = 0

    init {
        orientation = VERTICAL
    }

    /**
     * For example, [text A, Attachment, text B, Separator] yields TextView(A), the image, then
     * TextView(B), and the final Separator is dropped because a block came first. With no blocks
     * at all, every item goes into one TextView built with the original formatter, including a
     * trailing Separator. An empty list still adds one empty TextView.
     */
    fun addFormattedContent(items: List<CollectionOption>, formatter: RichTextFormatter) {
        var n = 0
        val list = ArrayList<CollectionOption>()
        val count = items.count()
        // Becomes true once an Attachment or Gallery is handled. It decides whether the last item
        // takes the flush branch and whether the loop ends with a single TextView.
        var blocks = false
        for (item in items) {
            when {
                item is Attachment -> {
                    if (list.isNotEmpty()) {
                        // Each flushed TextView gets formatter.copy(), because createTextView
                        // assigns the formatter's textView to the view it builds.
                        val textView = createTextView(list, formatter.copy())
                        addView(textView)
                    }

                    val hPadding = horizontalPadding

                    val width = context.contextDpToPxInt(item.attachment.width)
                    var height = context.contextDpToPxInt(item.attachment.height)
                    // The available width is the view's current measured width minus the padding
                    // on both sides.
                    val screenWidth: Int = measuredWidth - (hPadding * 2)

                    // Only oversized images are scaled, and the aspect ratio is kept. For example,
                    // 400x300px fitted into a 300px width gives a height of 225; narrower images
                    // keep their height.
                    if (width > screenWidth) {
                        height = (height.toDouble() / width.toDouble() * screenWidth.toDouble())
                            .toInt()
                    }

                    val itemView = ImageItemView(context)

                    val layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)

                    layoutParams.topMargin  = context.contextDpToPxInt(6)
                    layoutParams.bottomMargin = context.contextDpToPxInt(6)
                    layoutParams.marginStart = hPadding
                    layoutParams.marginEnd = hPadding
                    layoutParams.gravity = Gravity.CENTER

                    itemView.layoutParams = layoutParams

                    itemView.strokeWidth = 0f
                    itemView.setOptionsEnabled(false)
                    itemView.imageFormat = item
                    itemView.setOnClickListener(ItemClickDispatcher(this, 24, item))
                    addView(itemView)

                    list.clear()
                    blocks = true
                }
                item is Gallery -> {
                    if (list.isNotEmpty()) {
                        val textView = createTextView(list, formatter.copy())
                        addView(textView)
                    }
                    item.items?.apply {
                        // With galleryType 1 the row takes the height of the tallest image; any
                        // other value uses a fixed 250dp.
                        val height = if (galleryType == 1) {
                            context.contextDpToPxInt(this.maxOf { it.attachment.height })
                        } else context.contextDpToPxInt(250)

                        val galleryLayout = LinearLayout(context)
                        galleryLayout.layoutParams =
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
                        galleryLayout.orientation = HORIZONTAL

                        for ((position, gallery) in this.withIndex()) {
                            val galleryImageView: ShapeableImageView
                            val imageHeight = context.contextDpToPxInt(gallery.attachment.height)
                            var imageWidth = context.contextDpToPxInt(gallery.attachment.width)
                            val isNotLastItem = position < this.size - 1

                            // Images taller than the row are narrowed in proportion, so 500x400px
                            // in a 250px row becomes 312px wide. Shorter images keep their width,
                            // and their views still fill the row height through MATCH_PARENT.
                            if (imageHeight > height) {
                                imageWidth =
                                    (imageWidth.toDouble() / imageHeight.toDouble() * height.toDouble()).toInt()
                            }

                            galleryImageView = ShapeableImageView(context)
                            val imageViewLayoutParams = LayoutParams(imageWidth, LayoutParams.MATCH_PARENT)

                            imageViewLayoutParams.marginEnd = if (isNotLastItem) dpToPxInt(16) else 0

                            galleryImageView.layoutParams = imageViewLayoutParams
                            galleryImageView.shapeAppearanceModel = ShapeAppearanceModel().withCornerSize(4f.dpToPx())

                            // displayText is the load source. The placeholder shows until Glide
                            // cross-fades the image in.
                            Glide.with(this@FormattingView).load(gallery.displayText)
                                .placeholder(R.drawable.bg_placeholder)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(galleryImageView)

                            // The listener receives the whole gallery list along with this image's
                            // position.
                            galleryImageView.setOnClickListener(ImageViewerClickListener(galleryImageView, this, position))
                            galleryLayout.addView(galleryImageView)
                        }

                        val galleryScrollView = HorizontalScrollView(context)

                        val galleryScrollLayoutParams =
                            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

                        galleryScrollLayoutParams.topMargin = context.contextDpToPxInt(6)
                        galleryScrollLayoutParams.bottomMargin = context.contextDpToPxInt(6)

                        galleryScrollView.layoutParams = galleryScrollLayoutParams
                        // With clipToPadding off, the horizontal padding indents the first and
                        // last image, yet images still scroll through the padded edges.
                        galleryScrollView.clipToPadding = false
                        galleryScrollView.setPadding(horizontalPadding, galleryScrollView.paddingTop, horizontalPadding, galleryScrollView.paddingBottom)
                        galleryScrollView.isHorizontalScrollBarEnabled = false
                        galleryScrollView.addView(galleryLayout)
                        addView(galleryScrollView)
                    }

                    // This runs even when the gallery's items are null, so such a gallery still
                    // counts as a block.
                    list.clear()
                    blocks = true
                }
                // Only the final item lands here, and only after a block was seen. An Attachment
                // or Gallery in last place is caught by the branches above instead.
                blocks && n >= count - 1 -> {
                    // When the last item is a Separator, the separator itself is not added.
                    if (item !is Separator) {
                        if(item is ContentFormat) {
                            val contentItems = item.items
                            // A final ContentFormat with null or empty items is itself not added.
                            if(contentItems?.isNotEmpty() == true) {
                                list.add(item)
                            }
                        } else {
                            list.add(item)
                        }
                    }
                    if (list.isNotEmpty()) {
                        val textView = createTextView(list, formatter.copy())
                        addView(textView)
                    }
                    list.clear()
                }
                else -> {
                    // Text-like items stay buffered until a block or the final item flushes them.
                    list.add(item)
                }
            }
            n++
        }

        // Without any block nothing was flushed yet, so the whole buffer becomes one TextView that
        // uses the formatter passed in rather than a copy.
        if (!blocks) {
            val textView = createTextView(list, formatter)
            addView(textView)
        }
    }

    fun createTextView(blocks: ArrayList<CollectionOption>, formatter: RichTextFormatter): TextView {
        val tv = TextView(context)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the view takes the full width minus the
        // side margins and a height set by its text.
        val lp = LayoutParams(-1, -2)
        lp.marginStart = horizontalPadding
        lp.marginEnd = horizontalPadding
        lp.topMargin = context.contextDpToPxInt(6)
        lp.bottomMargin = context.contextDpToPxInt(6)
        tv.layoutParams = lp
        tv.setLineSpacing(lineSpacing, 1f)
        tv.setLinkTextColor(
            ThemeUtils.resolveThemeAttr(tv.context, android.R.attr.textColorPrimary))
        tv.movementMethod = LinkMovementHelper
        tv.isClickable = true
        tv.isFocusable = true

        // The formatter is bound to this view before the spannable is built.
        formatter.textView = tv
        tv.text = formatter.buildSpannable(blocks, 1f)

        // Runs after the text is set, so it works on the built spannable.
        Linkifier.linkify(tv.context, tv,false)
        return tv
    }

    fun setContent(content: List<CollectionOption>, formatter: RichTextFormatter) {
        if(childCount > 0) {
            removeAllViews()
        }
        var actualContent: List<CollectionOption> = content

        // A single wrapping block is unpacked into its own items
        if(content.size == 1 && content.first() is ContentFormat) {
            val items = (content.first() as ContentFormat).items
            // If the wrapper's items are null, the method returns after clearing, which leaves the
            // view empty.
            actualContent = items ?: return
        }
        addFormattedContent(actualContent, formatter)
    }
}
