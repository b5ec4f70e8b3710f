package app.profile

import android.graphics.Bitmap
import imaging.BitmapTransform

internal class SafeBitmapTransform : BitmapTransform() {
    // Transform failures are ignored; the input bitmap is always returned.
    override fun transform(bitmap: Bitmap, radius: Float): Bitmap {
        try {
            // The value returned here is dropped; callers always get back the same bitmap
            // instance.
            super.transform(bitmap, radius)
        } catch (e: Exception) {
        }
        return bitmap
    }
}
