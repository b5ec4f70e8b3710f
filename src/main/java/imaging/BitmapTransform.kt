package imaging

import android.graphics.Bitmap
import eightbitlab.com.blurview.BlurAlgorithm

/**
 * Blurs the bitmap in place with a horizontal then a vertical box pass of the given radius, and
 * returns it. A bitmap that can't be written to throws.
 */
open class BitmapTransform : BlurAlgorithm {
    override fun transform(bitmap: Bitmap, radius: Float): Bitmap {
        val r = radius.toInt()
        if (r < 1) return bitmap
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        boxPass(pixels, w, h, r, 1, w)
        boxPass(pixels, h, w, r, w, 1)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }

    /** Averages each line of [length] pixels (step [step]) over a window of 2r+1; [lines] lines [lineStep] apart. */
    private fun boxPass(px: IntArray, length: Int, lines: Int, r: Int, step: Int, lineStep: Int) {
        val line = IntArray(length)
        for (l in 0 until lines) {
            val base = l * lineStep
            for (i in 0 until length) line[i] = px[base + i * step]
            for (i in 0 until length) {
                var a = 0; var red = 0; var g = 0; var b = 0
                val from = maxOf(0, i - r)
                val to = minOf(length - 1, i + r)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; red += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff
                }
                val n = to - from + 1
                px[base + i * step] = ((a / n) shl 24) or ((red / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }
}
