/*
 * Renders attachments as images in the text: applyFormat inserts a placeholder character, starts a
 * Glide bitmap load and hands it to AttachmentImageSpanLoader with the placeholder's position. The
 * companion helpers size the loaded drawable against the text view, set an ImageSpan on that
 * position and push the text back into the view. Highlighted attachments stay inline, followed by
 * two spaces; others sit on their own line.
 */
package app.richtext2

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import json.JsonUtils.resolveUrl
import app.model.content.Attachment
import app.util.dpToPxInt
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import richtext.FormatRenderer
import richtext.RichTextFormatter

class ImageFormatter(formatter: RichTextFormatter) : FormatRenderer<Attachment>(formatter) {
    override fun shouldApply(builder: SpannableStringBuilder, format: Attachment): Boolean {
        // Non-highlighted attachments start on a new line; the method returns false in every case.
        if (!format.highlighted)
            builder.ensureNewline()

        return false
    }

    override fun applyFormat(builder: SpannableStringBuilder, format: Attachment, start: Int, end: Int) {
        // Without a text view nothing is inserted or loaded.
        val imageView = formatter.textView ?: return
        val attachmentUrl = resolveUrl(format.attachment.url)
        // U+FFFC is the object replacement character; the ImageSpan later covers exactly this one
        // character.
        builder.insert(start, "\uFFFC")

        val drawable = Glide.with(imageView)
            .asBitmap()
            .load(attachmentUrl)

        // Only enabled attachments get 4 dp rounded corners.
        if (format.enabled) {
            drawable.apply(RequestOptions().transform(RoundedCorners(4.dpToPxInt())))
        }

        // The target puts the loaded image over the placeholder character once it arrives
        drawable
            .clone()
            .into(AttachmentImageSpanLoader(this, format, builder, start))

        if (!format.highlighted) {
            builder.ensureNewline()
        } else {
            builder.append("  ")
        }
    }

    companion object {
        // Scales the image down to fit the text view: by height for inline images, by width otherwise
        @JvmStatic
        fun fitBounds(
            imageFormatter: ImageFormatter,
            attachment: Attachment,
            itemDrawable: Drawable,
            width: Int,
            height: Int
        ) {
            val textView = imageFormatter.formatter.textView
            val maxW = textView?.measuredWidth ?: width
            val maxH = textView?.measuredHeight ?: height

            var w = width
            var h = height

            if (attachment.highlighted) {
                // Example: a highlighted 400x300 image with maxH 150 becomes 200x150.
                if (height > maxH) w = (width.toDouble() / height * maxH).toInt()
            } else {
                // Example: a 1000x500 image with maxW 400 becomes 400x200; a measured width of 0
                // gives 0x0 bounds.
                if (width > maxW) h = (height.toDouble() / width * maxW).toInt()
            }

            // Images within the limit keep their original size.
            if (attachment.highlighted) {
                w = if (height > maxH) w else width
                h = if (height > maxH) maxH else h
            } else {
                w = if (width > maxW) maxW else w
                h = if (width > maxW) h else height
            }
            itemDrawable.setBounds(0, 0, w, h)
        }

        @JvmStatic
        fun insertImageSpan(imageFormatter: ImageFormatter, builder: SpannableStringBuilder, itemDrawable: Drawable, start: Int) {
            val textView = imageFormatter.formatter.textView
            // The image arrives later, so the span goes on formatter's currentBuilder when set,
            // and start is clamped to the last index in case that text is shorter.
            val textBuilder = imageFormatter.formatter.currentBuilder ?: builder
            val length = textBuilder.length - 1
            val locStart = if (start > length) length else start
            // On an empty builder the clamped index is -1, so setSpan throws and the failure is
            // only printed.
            runCatching {
                textBuilder.setSpan(ImageSpan(itemDrawable), locStart, locStart + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Reassigning the text makes the view show the new span.
                textView?.text = textBuilder
            }.onFailure {
                it.printStackTrace()
            }
        }
    }
}
