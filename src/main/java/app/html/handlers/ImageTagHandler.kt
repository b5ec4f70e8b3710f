package app.html.handlers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import app.html.spans.TagHandler
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import org.htmlcleaner.TagNode

/**
 * A tag handler for `img` tags. Loads the referenced image as a bitmap with Glide
 * and inserts it after two newlines.
 *
 * @param context the context whose resources back the loaded drawable
 * @constructor Creates a new image tag handler with the provided context.
 */
class ImageTagHandler(private val context: Context) : TagHandler() {
    /**
     * Nothing is added to builder here. The bitmap arrives asynchronously and is inserted into the
     * view's text at start. Without a converter or a view, the tag is dropped.
     */
    override fun closeNode(node: TagNode, builder: SpannableStringBuilder, start: Int, end: Int) {
        val spanner = converter ?: return
        val src = node.getAttributeByName("src")
        val view = spanner.view ?: return
        val request = Glide.with(view)
            .asBitmap()
            .load(src)

        request.into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                // create the drawable with bounds set to real dimensions
                val bitmapDrawable = BitmapDrawable(
                    context.resources,
                    bitmap,
                )

                // ImageSpan draws within the drawable's bounds, so these give the image its pixel
                // size.
                bitmapDrawable.setBounds(
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                )

                val pos = start
                // With no text yet, wait for the first text change. Otherwise post, so insertion
                // runs on the view's thread.
                if (spanner.view!!.text == null) {
                    spanner.view!!.addTextChangedListener(ImageInsertWatcher(pos, bitmapDrawable, spanner, this@ImageTagHandler))
                } else {
                    spanner.view!!.post(ImageAttachRunnable(pos, bitmapDrawable, spanner, this@ImageTagHandler))
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    fun insertImage(builder: SpannableStringBuilder, position: Int, drawable: BitmapDrawable) {
        // Failures are only printed, so the view keeps its previous text.
        runCatching {
            // position is the tag's place in the parsed text; each image inserted before it since
            // then (two newlines and the image) moves that place on by three.
            val at = builder.getSpans(0, builder.length, ImageSpan::class.java)
                .map { builder.getSpanStart(it) }.sorted()
                .fold(position) { moved, spanStart -> if (spanStart - 2 - (moved - position) <= position) moved + 3 else moved }
            // Two newlines precede the image only when there is text. A position past the end is
            // clamped to the end.
            if (builder.isNotEmpty()) {
                repeat(2) {
                    builder.insert(
                        if (at > builder.length) builder.length else at,
                        "\n",
                    )
                }
            }

            // Example: position 5 in 10 chars puts newlines at 5 and 6 and the image at 7. In an
            // empty builder the image goes at 0.
            val start = (at + 2).coerceIn(0, builder.length)
            builder.insert(start, "\uFFFC")
            builder.setSpan(
                ImageSpan(drawable),
                start,
                start + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            converter?.view?.text = builder
        }.onFailure {
            it.printStackTrace()
        }
    }
}
