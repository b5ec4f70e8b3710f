/*
 * Checks AuthManager at start-up and at logout. A MockWebServer is reached through the
 * ApiAddress.PROPERTY system property, which tearDown clears. signIn puts a user row into the
 * in-memory database and puts an access token, a refresh token and a 30-day lifetime into the
 * default preferences. A token near its end must lead to a refresh request once AuthManager is
 * built, and the new tokens must replace the stored ones. Logout must empty the preferences, the
 * user row and the in-memory token.
 */
package session

import androidx.preference.PreferenceManager
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.client.SettingsStore
import app.models.UserProfile
import content2.ApiAddress
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenvavo.database.LibDatabase

@RunWith(RobolectricTestRunner::class)
class AuthManagerTest {

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    private val db = Room.inMemoryDatabaseBuilder(context, LibDatabase::class.java).build()
    private val server = MockWebServer()

    @After
    fun tearDown() {
        db.close()
        server.shutdown()
        // Clears the address so that the next test does not start with this shut-down server's
        // URL.
        System.clearProperty(ApiAddress.PROPERTY)
    }

    /** A signed-in user whose last authorisation was daysAgo days ago, with a 30-day token. */
    private fun signIn(daysAgo: Long) = runBlocking {
        val authTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo)
        db.serverSync().saveServerList(UserProfile(7, "reader", null, null, authTime, authTime, authTime))
        // 2592000 seconds is 30 days, so daysAgo 29 leaves about one day of the token and daysAgo
        // 1 leaves about 29.
        prefs.edit().putString("auth", "old").putString("refresh", "r1").putLong("expires_in", 2592000).commit()
    }

    @Test
    fun tokenNearItsEndIsRefreshedAtStart() {
        signIn(daysAgo = 29)
        server.enqueue(MockResponse().setBody("""{"access_token":"new","refresh_token":"r2","expires_in":2592000}"""))
        System.setProperty(ApiAddress.PROPERTY, server.url("/").toString())

        val auth = AuthManager(db, SettingsStore(context), OkHttpClient())

        // takeRequest blocks until a request arrives, so this line also proves that building
        // AuthManager sent the refresh.
        val request = server.takeRequest()
        assertEquals("/api/auth/oauth/token", request.path)
        // The refresh body is JSON, and its grant_type must be refresh_token.
        assertEquals("refresh_token", JSONObject(request.body.readUtf8()).getString("grant_type"))
        assertEquals("new", auth.token!!.accessToken)
        // The refresh token from the response must be written back to preferences, replacing r1.
        assertEquals("r2", prefs.getString("refresh", null))
    }

    @Test
    fun logoutClearsTokensAndUser() = runBlocking {
        signIn(daysAgo = 1)
        // This test sets no server address, and no response is queued.
        val auth = AuthManager(db, SettingsStore(context), OkHttpClient())

        auth.logout()

        assertNull(prefs.getString("auth", null))
        assertNull(db.serverSync().loadServerIds())
        assertNull(auth.token)
    }
}
