/*
 * Runs RemoteSource's routes against a local ApiServer stub whose base URL is published in a
 * system property. The property is set while the first field initialises, so it is in place before
 * the client, AuthManager and RemoteSource are built. Sign-in follows the app's flow: the
 * authorize page redirects with a code, authVerify exchanges it, and the token is stored on
 * AuthManager for the later calls. Each test gets a new server, an in-memory Room database and a
 * client that does not follow redirects. The catalog test makes its calls without signing in.
 */
package content2

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import apistub.ApiServer
import app.client.SettingsStore
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenvavo.database.LibDatabase
import session.AuthManager

@RunWith(RobolectricTestRunner::class)
class RoutesTest {

    /**
     * Port 0 lets the stub take any free port, and baseUrl reports the one it got.
     */
    private val server = ApiServer.start(0).also { System.setProperty(ApiAddress.PROPERTY, it.baseUrl()) }
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val db = Room.inMemoryDatabaseBuilder(context, LibDatabase::class.java).allowMainThreadQueries().build()
    /**
     * Redirects must not be followed, or the response would lose the Location header that carries
     * the sign-in code.
     */
    private val http = OkHttpClient.Builder().followRedirects(false).build()
    private val auth = AuthManager(db, SettingsStore(context), http)
    private val remote = RemoteSource(http, auth)

    @After
    fun tearDown() {
        server.stop()
        db.close()
        // Cleared so that no later test picks up the address of a stopped server.
        System.clearProperty(ApiAddress.PROPERTY)
    }

    /** Signs in the way the app does: the sign-in page's code goes through AuthRoute's token exchange. */
    private suspend fun signIn(username: String = "vera") {
        val page = http.newCall(Request.Builder().url(server.baseUrl() + "/auth/oauth/authorize?redirect_uri=cb&username=$username").build()).execute()
        // Cuts the code parameter out of the redirect; for example, cb?code=abc&x=1 gives abc.
        val code = page.header("Location")!!.substringAfter("code=").substringBefore('&')
        auth.token = remote.authRoute.value.authVerify("1", code, "verifier")
    }

    @Test
    fun signedInUserIsReadBack() = runBlocking {
        signIn()
        assertEquals("vera", remote.userRoute().getUser("1").username)
    }

    @Test
    fun createdFolderIsListedByTheNextRequest() = runBlocking {
        signIn()
        val created = remote.foldersRoute.createFolder("1", "Later")
        // The folder list is asked for by the signed-in user's id, read back through userRoute.
        val listed = remote.foldersRoute.getFolders("1", remote.userRoute().getUser("1").id)!!
        assertTrue(listed.any { it.folderId == created.folderId && it.name == "Later" })
    }

    @Test
    fun catalogTitleTeamAndFaqPagesAreParsed() = runBlocking {
        assertEquals("Жанры", remote.constantsApi.loadFilters("1")!!.first().title)
        assertTrue(remote.mangaApi.loadBranches(1, "1")!!.let { it.isNotEmpty() && it.all { b -> b.id == 1L } })
        assertTrue(remote.api.loadTopViews("1", "day", 0, 1)!!.first.isNotEmpty())
        assertEquals("Северное сияние", remote.teamApi().loadExtended("1", "northern-lights").name)
        assertEquals("Аккаунт", remote.faqApi.value.loadFAQCategories("1")!!.first().name)
    }
}
