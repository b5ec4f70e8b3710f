package app.profile

import android.content.Context
import android.graphics.Bitmap
import imaging.ContextBitmapTransform

internal class SafeContextBitmapTransform(context: Context) : ContextBitmapTransform(context) {
    // Transform failures are ignored; the input bitmap is always returned.
    override fun transform(bitmap: Bitmap, radius: Float): Bitmap {
        try {
            // Any exception from the base transform is swallowed, and the result is discarded. The
            // caller receives the bitmap it passed in.
            super.transform(bitmap, radius)
        } catch (e: Exception) {
        }
        return bitmap
    }
}
