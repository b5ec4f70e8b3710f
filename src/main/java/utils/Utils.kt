package utils

import android.graphics.BitmapFactory
import java.io.IOException
import java.io.InputStream

object Utils {

    /** An image's type and size, read from its header. */
    class ImageInfo(val mimeType: String, val width: Int, val height: Int) {
        /** The file extension of the type: "jpg", "png", "webp", ... */
        val extension: String get() = mimeType.substringAfter('/').let { if (it == "jpeg") "jpg" else it }
    }

    /** Reads the image header of the stream (and closes it); throws when it is not an image. */
    fun readImageInfo(input: InputStream): ImageInfo = input.use {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeStream(it, null, options)
        val mimeType = options.outMimeType ?: throw IOException("Not an image")
        ImageInfo(mimeType, options.outWidth, options.outHeight)
    }
}
