/*
 * Pairs a page file with a cache flag; create turns a CACHE_YES request into CACHE_NO when the
 * decoded image or the file is too large.
 */
package app.reader2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

class PageFile(
    val file: File,
    val cacheable: Int
) {
    companion object {
        const val CACHE_YES = 1
        const val CACHE_NO = 0

        fun create(file: File, cacheable: Int): PageFile {
            var maybe: Int = cacheable

            if (maybe == CACHE_YES) {
                var bitmap: Bitmap? = null

                val decoded = runCatching {
                    bitmap = BitmapFactory.decodeFile(file.absolutePath)
                    // Whole megabytes after integer division, e.g. 4000×3000 pixels at 4 bytes
                    // gives 48,000,000 bytes, which is 45.
                    bitmap!!.allocationByteCount / 1024 / 1024
                }

                bitmap?.let { it.recycle() }

                // max: 30 mb
                if (decoded.getOrNull() ?: -1 <= 30) {
                    maybe = if ((file.length().takeIf { it >= 0L } ?: return PageFile(file, CACHE_NO)) <= 60 * 1024 * 1024) {
                        CACHE_YES
                    } else CACHE_NO
                } else {
                    maybe = CACHE_NO
                }
            }

            return PageFile(file, maybe)
        }
    }
}
