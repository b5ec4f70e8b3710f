/*
 * Exercises sign-in and account screens end to end against a local test API server. Each test
 * starts the app through StartHarness and signs in a seeded user when needed. It then drives the
 * UI with AreaUi's text taps and clicks, letting the app settle between steps. Results are checked
 * both on screen and on the server, read back with AreaUi.get. Robolectric runs every test with
 * fixed screen qualifiers.
 */
package account

import account.AreaUi.auth
import account.AreaUi.click
import account.AreaUi.get
import account.AreaUi.tap
import android.app.Activity
import apistub.removeUser
import android.content.Intent
import android.net.Uri
import android.view.View
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.mangalib.lite.R
import ru.zenvavo.StartHarness
import ru.zenvavo.StartHarness.open
import ru.zenvavo.StartHarness.settle
import ru.zenvavo.StartHarness.startApp
import ru.zenvavo.StartHarness.texts
import ru.zenvavo.ui.auth.AuthManageActivity

/** Sign-in and the account: each job from the start as the user goes through it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AccountJobsTest {
    private val server = StartHarness.startServer()

    @After
    fun stop() = server.stop()

    private fun openDrawer(activity: Activity): View {
        // Selecting this bottom-navigation item shows the drawer; settle lets it lay out before
        // its views are looked up.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menuItem
        settle()
        return activity.findViewById(R.id.layout_navigation)
    }

    /** The drawer's sign-in button up to the browser: the app's sign-in page address and its result launch. */
    private fun startSignIn(activity: Activity): Pair<Intent, String> {
        click(openDrawer(activity).findViewById(R.id.button_auth))
        // The intent the app launched for a result is kept; later its answer must be delivered
        // against that exact intent.
        val launch = shadowOf(activity).nextStartedActivityForResult.intent
        // Starting the sign-in activity makes it open the sign-in page, and that page's address is
        // read from the activity it starts next.
        val tab = Robolectric.buildActivity(AuthManageActivity::class.java, launch).setup()
        return launch to shadowOf(tab.get()).nextStartedActivity.data.toString()
    }

    @Test
    fun signInThroughTheSignInPageShowsTheProfileInTheDrawer() {
        val activity = startApp()
        val (launch, page) = startSignIn(activity)
        // The browser's part: the replacement's sign-in page answers with the redirect to the app.
        val redirect = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(page).build()).execute().header("Location")!!
        // Redirects are not followed, so the Location header with the authorization code can be
        // read.
        assertTrue(redirect, redirect.startsWith("com.example.oauth://type/callback?code="))
        val tab = Robolectric.buildActivity(AuthManageActivity::class.java, launch).setup()
        // A second instance of the sign-in activity receives the redirect as a new intent. The
        // pause and resume drive the lifecycle it reacts to; its result is then handed back to the
        // first screen.
        tab.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).pause().resume()
        shadowOf(activity).receiveResult(launch, shadowOf(tab.get()).resultCode, shadowOf(tab.get()).resultIntent)
        // Gives the code exchange and the session change time to finish.
        settle(3000)
        // The session change restarts the screen: the drawer now shows the signed-in user.
        val drawer = openDrawer(startApp())
        // The signed-in user is checked in the repository as well as in the drawer's profile block
        // and its text.
        assertEquals("reader_anna", auth.user?.username)
        assertTrue(drawer.findViewById<View>(R.id.layout_profile).isShown)
        assertTrue(texts(drawer).toString(), "reader_anna" in texts(drawer))
    }

    @Test
    fun aRefusedCodeLeavesTheUserSignedOut() {
        val activity = startApp()
        val (launch, _) = startSignIn(activity)
        // The browser step is skipped by answering directly with a code the server refuses.
        shadowOf(activity).receiveResult(launch, Activity.RESULT_OK,
            Intent(Intent.ACTION_VIEW, Uri.parse("com.example.oauth://type/callback?code=made-up")))
        // The refusal shows for a while: look for it as it comes, however long the answer takes.
        val end = System.currentTimeMillis() + 8000
        while ("invalid_grant" !in texts(activity.window.decorView) && System.currentTimeMillis() < end) settle(100)
        // Checked after the wait: no token was saved, and the error text is still on screen.
        assertNull(auth.token)
        assertTrue(texts(activity.window.decorView).toString(), "invalid_grant" in texts(activity.window.decorView))
    }

    /**
     * Seeds the session on the server before the app starts, so the app opens signed in.
     */
    private fun signedIn(user: String = "reader_anna"): Activity {
        StartHarness.signIn(server, user)
        return startApp()
    }

    private fun screen(activity: Activity, name: String): View {
        // Fails the test when the harness cannot open the named screen. The window root is
        // returned so every view in the window is searched.
        assertTrue(open(activity, name))
        return activity.window.decorView
    }

    @Test
    fun ownProfileShowsTheStats() {
        val shown = texts(screen(signedIn(), "profile"))
        assertTrue(shown.toString(), "reader_anna" in shown && "Комментариев" in shown && "Фэнтези" in shown)
    }

    @Test
    fun anotherUsersProfileShowsAndTheUserIsBlocked() {
        val root = screen(signedIn(), "friends")
        // Tapping the user in the friends list opens that profile; a given role label must not
        // appear for this user.
        tap(root, "gleb_editor")
        assertTrue(texts(root).toString(), "gleb_editor" in texts(root) && "Редактор" !in texts(root))
        click(root.findViewById(R.id.button_options))
        // The options menu is a popup window, so it is found as the application's latest popup
        // rather than as a dialog.
        tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, root.context.getString(R.string.block))
        click(AreaUi.dialog().findViewById(R.id.button_add))
        val ignored = get(server, "/api/ignore?sourceable_id=1").getJSONArray("data")
        assertTrue(ignored.toString(), ignored.toString().contains("gleb_editor"))
    }

    @Test
    fun aProfileGoneFromTheServerSaysSo() {
        val root = screen(signedIn(), "friends")
        // The user is removed after the list has loaded, so the row still shows but the profile
        // request fails; the test waits up to 8 s for the server-error text.
        server.removeUser(4)
        tap(root, "gleb_editor")
        val end = System.currentTimeMillis() + 8000
        while ("Ошибка сервера" !in texts(root) && System.currentTimeMillis() < end) settle(100)
        assertTrue(texts(root).toString(), "Ошибка сервера" in texts(root))
    }

    @Test
    fun anIncomingFriendRequestIsAccepted() {
        val root = screen(signedIn(), "friends")
        tap(root, root.context.getString(R.string.friend_requests_incoming))
        click(AreaUi.row(root, "vera").findViewById(R.id.button_accept))
        AreaUi.confirm()
        // Only accepted friendships are listed with status 1, so the accepted user must appear
        // there.
        val friends = get(server, "/api/friendship?user_id=1&status=1").getJSONArray("data").toString()
        assertTrue(friends, friends.contains("vera"))
    }

    @Test
    fun theNicknameIsEdited() {
        val root = screen(signedIn(), "profile")
        click(AreaUi.shown(root, R.id.button_settings)!!)
        click(AreaUi.shown(root, R.id.cardView_nickname)!!)
        // Finds the dialog's first EditText level by level: each step replaces the current views
        // with all their children and stops at an empty level.
        val input = AreaUi.dialog().let { d -> generateSequence(listOf(d)) { l -> l.flatMap { (it as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }.flatten().first { it is android.widget.EditText } as android.widget.EditText }
        input.setText("anna_reads")
        AreaUi.confirm()
        // The new nickname reaches the server only through the settings save button.
        click(AreaUi.shown(root, R.id.button_save)!!)
        assertEquals("anna_reads", get(server, "/api/user/1").getJSONObject("data").getString("username"))
    }

    @Test
    fun theGenderIsPickedAndSaved() {
        val root = screen(signedIn(), "profile")
        click(AreaUi.shown(root, R.id.button_settings)!!)
        click(AreaUi.shown(root, R.id.cardView_gender)!!)
        val male = AreaUi.find(AreaUi.dialog(), "Male")!!
        (male.parent as android.widget.ListView).let { it.performItemClick(male, it.getPositionForView(male), 0) }
        StartHarness.settle()
        click(AreaUi.shown(root, R.id.button_save)!!)
        assertEquals(1, get(server, "/api/user/1").getJSONObject("data").getJSONObject("gender").getInt("id"))
    }

    /** A picked picture goes to the cropper as a square 140 by 140 avatar; the cropped one is uploaded with the profile. */
    @Test
    fun theAvatarIsCroppedAndSaved() {
        val activity = signedIn()
        val root = screen(activity, "profile")
        click(AreaUi.shown(root, R.id.button_settings)!!)
        click(AreaUi.shown(root, R.id.cardView_avatar)!!)
        // Writes a 4 × 4 PNG into the cache folder to act as the picked picture.
        val picked = Uri.fromFile(java.io.File(activity.cacheDir, "picked.png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        })
        // Answering the picker's launch should make the app start the cropper, whose options are
        // read from its bundle extra.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        val crop = shadowOf(activity).nextStartedActivityForResult.intent
        @Suppress("DEPRECATION")
        val options = crop.getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE)!!.getParcelable<CropImageOptions>(CropImage.CROP_IMAGE_EXTRA_OPTIONS)!!
        assertTrue(options.fixAspectRatio && options.aspectRatioX == 140 && options.outputRequestHeight == 140)
        // The cropper's answer uses the picked file as both the original and the cropped image.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
            Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, CropImage.ActivityResult(picked, picked, null, FloatArray(8), android.graphics.Rect(), 0, android.graphics.Rect(), 1)))
        click(AreaUi.shown(root, R.id.button_save)!!)
        val avatar = get(server, "/api/user/1").getJSONObject("data").getJSONObject("avatar").getString("url")
        assertTrue(avatar, "/uploads/" in avatar)
    }

    @Test
    fun favouritesListAndOneIsRemoved() {
        val root = screen(signedIn(), "favourites")
        assertTrue(texts(root).toString(), "Северное сияние" in texts(root))
        click(AreaUi.row(root, "Северное сияние").findViewById(R.id.button_delete))
        AreaUi.confirm()
        // The favourites list is read again from the server to confirm the title was removed
        // there, not only on screen.
        val left = get(server, "/api/favorites?page=1&source_type=team&user_id=1").getJSONArray("data").toString()
        assertTrue(left, !left.contains("Северное сияние"))
    }

    @Test
    fun aBlockedUserIsUnblockedFromTheIgnoreList() {
        val root = screen(signedIn(), "ignore-list")
        click(AreaUi.row(root, "dmitry_x").findViewById(R.id.button_delete))
        AreaUi.confirm()
        // After unblocking, the server's ignore list is empty and the row is gone from the screen.
        assertEquals(0, get(server, "/api/ignore?sourceable_id=1").getJSONArray("data").length())
        assertTrue("dmitry_x" !in texts(root))
    }

    @Test
    fun banHistoryLists() {
        // Signs in as the user who has ban records, then checks the ban reason and both the active
        // and expired statuses.
        val shown = texts(screen(signedIn("dmitry_x"), "bans"))
        assertTrue(shown.toString(), "Спойлеры без пометки" in shown.joinToString() && "Действует" in shown && "Истёк" in shown)
    }

    private fun openContentFilter(activity: Activity): View {
        val root = screen(activity, "settings")
        click(AreaUi.shown(root, R.id.button_content_filter)!!)
        return root
    }

    /** The content filter lists the genres; a genre hidden on every site is saved and shows so at the next opening. */
    @Test
    fun theContentFilterSavesAGenre() {
        val root = openContentFilter(signedIn())
        assertTrue(texts(root).toString(), listOf("Жанры", "комедия", "драма").all { it in texts(root) })
        // Ticks the genre row's check button and saves; every saved filter entry must be of type
        // genre.
        click(AreaUi.row(root, "драма").findViewById(R.id.buttonCheck))
        tap(root, root.context.getString(R.string.save))
        val saved = get(server, "/api/user/1/content-filter").getJSONArray("data")
        assertTrue(saved.toString(), saved.length() > 0 && (0 until saved.length()).all { saved.getJSONObject(it).getString("type") == "genre" })
        // The filter is reopened after a fresh start. Every SourceItemView cell in the saved
        // genre's row must be checked, and none in the untouched genre's row.
        val again = openContentFilter(startApp())
        val cells = (AreaUi.row(again, "драма") as android.view.ViewGroup).let { g -> (0 until g.childCount).map(g::getChildAt) }
        assertTrue(cells.filterIsInstance<filters.SourceItemView>().all { it.isChecked })
        assertTrue(AreaUi.row(again, "комедия").let { it as android.view.ViewGroup }.let { g -> (0 until g.childCount).map(g::getChildAt) }
            .filterIsInstance<filters.SourceItemView>().none { it.isChecked })
    }

    @Test
    fun theUsersRankingShows() {
        // The users ranking is opened without signing in.
        val shown = texts(screen(startApp(), "users"))
        assertTrue(shown.toString(), listOf("dmitry_x", "gleb_editor", "vera", "boris_tl").all { it in shown })
    }

    @Test
    fun logoutReturnsToTheSignedOutDrawer() {
        val activity = signedIn()
        // Logging out needs the confirm dialog. After a restart, no token is stored and the drawer
        // shows the sign-in button again.
        click(openDrawer(activity).findViewById(R.id.button_logout))
        AreaUi.confirm()
        settle(2000)
        val drawer = openDrawer(startApp())
        assertNull(auth.token)
        assertTrue(drawer.findViewById<View>(R.id.button_auth).isShown)
    }
}
