/*
 * Runs LibDatabase's DAOs against an in-memory Room database, closed after each test. The user row
 * is saved, read by username and cleared. Two search-history entries for one media id leave a
 * single row. Two sends of the same chapter item leave only the later page. A filter group comes
 * back from applyBatch carrying its filters.
 */
package ru.zenvavo.database

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.filters.FilterGroupEntity
import app.filters.FilterSpec
import app.models.UserProfile
import kotlinx.coroutines.runBlocking
import media.ChapterItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenvavo.database.entities.SearchHistoryEntity

@RunWith(RobolectricTestRunner::class)
class LibDatabaseTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts on its own empty
     * database.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), LibDatabase::class.java).build()

    @After
    fun close() = db.close()

    @Test
    fun userStateIsSavedReadAndCleared() = runBlocking {
        db.serverSync().saveServerList(UserProfile(7, "reader", null, "r@example.org", 1L, 2L, 3L))
        assertEquals("reader", db.serverSync().loadServerIds()!!.username)
        // After this call loadServerIds must give null, so the stored user row has been cleared.
        db.serverSync().syncUserStateWith()
        assertNull(db.serverSync().loadServerIds())
    }

    @Test
    fun searchHistoryKeepsOneRowPerMedia() = runBlocking {
        val dao = db.searchHistoryTrimmer()
        // The two entries differ only in their last field, "0" then "1", yet only one row named
        // Title may remain.
        repeat(2) { dao.trimForEntry(SearchHistoryEntity(5, "Title", "img", "slug", "manga", "manga", "9", "1", 5L, "2020", "ongoing", "$it")) }
        assertEquals(listOf("Title"), dao.loadHistory().map { it.name })
    }

    @Test
    fun readingHistoryIsInsertedThenUpdated() = runBlocking {
        val repo = db.syncRepository()
        // Only the page argument differs between the two sends, so the second must overwrite the
        // first: 4 is replaced by 9.
        fun item(page: Int) = ChapterItem(3, "Title", "img", "slug", "manga", "manga", "1", 11, null, false, 100, "1", "2", null, null, page, 20)
        repo.send(item(4))
        repo.send(item(9))
        assertEquals(listOf(9), repo.fetchList("1").map { it.readPages })
    }

    @Test
    fun filterGroupsComeBackWithTheirFilters() = runBlocking {
        db.syncTask().syncItems(arrayListOf(FilterGroupEntity("genres", "Genres", "GENRES", 1L)),
            arrayListOf(FilterSpec(0, "Action", "1", arrayOf(1), null, false, "genres")))
        // single() fails if the saved group comes back missing or duplicated.
        val group = db.syncTask().applyBatch().single()
        assertEquals(listOf("Action"), group.filters.map { it.title })
    }
}
