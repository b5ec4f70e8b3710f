/*
 * Writes a Bookmark into a Parcel, rewinds the data position and reads it back through CREATOR. It
 * then checks that the copy equals the original and that toJson gives exactly id 42 and status 3.
 */
package ru.zenvavo.client.model.media

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookmarkTest {

    @Test
    fun bookmarkSurvivesParcelAndJson() {
        val bookmark = Bookmark(42L, 3)

        val parcel = Parcel.obtain()
        bookmark.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = Bookmark.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertEquals(bookmark, copy)
        assertEquals("{\"id\":42,\"status\":3}", bookmark.toJson().toString())
    }
}
