/*
 * Checks that ImageTagHandler.insertImage, called twice on the same text, places each image at its
 * offset in the original text.
 */
package app.html

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import app.html.handlers.ImageTagHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImageTagHandlerTest {

    /** Two img tags of "abcd" (after a and after c) whose bitmaps arrive one after the other. */
    @Test
    fun aLaterImageLandsAfterTheTextItFollowedAndNotInsideAnEarlierImage() {
        val context = RuntimeEnvironment.getApplication()
        val handler = ImageTagHandler(context)
        val text = SpannableStringBuilder("abcd")
        val image = { BitmapDrawable(context.resources, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)) }
        handler.insertImage(text, 1, image())
        handler.insertImage(text, 3, image())
        // The offsets count in the original "abcd": the first insert adds three characters after
        // a, so the second insert, at 3, must land at index 6, after c.
        assertEquals("a\n\n\uFFFCbc\n\n\uFFFCd", text.toString())
    }
}
