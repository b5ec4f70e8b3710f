package ru.zenvavo

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import apistub.ApiServer
import app.di.AppComponent
import content2.SourceTypes
import java.util.Date
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.mangalib.lite.R

/**
 * Starts the program as Android does (the manifest's LibApp, then MainActivity) against the API
 * replacement, and opens a screen the way a user does: a bottom bar tab, or a drawer entry after
 * the bar's menu item opened the drawer.
 */
object StartHarness {
    const val MAIN_ACTIVITY = "ru.zenvavo.ui.main.MainActivity"

    /** The bottom bar tabs. */
    val TABS = linkedMapOf(
        "home" to R.id.homeItem,
        "catalog" to R.id.catalogItem,
        "notifications" to R.id.notificationsItem,
        "bookmarks" to R.id.bookmarksItem,
    )

    /** Drawer entries: the menu entries by section and title, then the drawer's own controls. */
    val DRAWER_ENTRIES = linkedMapOf(
        "titles" to (R.id.section_catalog to R.string.titles),
        "top-views" to (R.id.section_catalog to R.string.currently_reading),
        "collections" to (R.id.section_catalog to R.string.collections),
        "teams" to (R.id.section_catalog to R.string.teams),
        "people" to (R.id.section_catalog to R.string.people),
        "characters" to (R.id.section_catalog to R.string.characters),
        "franchises" to (R.id.section_catalog to R.string.franchises),
        "publishers" to (R.id.section_catalog to R.string.publishers),
        "users" to (R.id.section_catalog to R.string.users),
        "faq" to (R.id.section_other to R.string.questions_and_answers),
        "comments" to (R.id.section_profile to R.string.comments),
        "friends" to (R.id.section_profile to R.string.list_of_friends),
        "favourites" to (R.id.section_profile to R.string.favourites),
        "my-collections" to (R.id.section_profile to R.string.collections),
        "ignore-list" to (R.id.section_profile to R.string.ignore_list),
        "bans" to (R.id.section_profile to R.string.history_of_bans),
    )
    val DRAWER_CONTROLS = linkedMapOf(
        "search" to R.id.button_search,
        "settings" to R.id.layout_settings,
        "history" to R.id.layout_history,
        "downloads" to R.id.layout_downloads,
        "source" to R.id.layout_source,
        "profile" to R.id.layout_profile,
    )

    fun isInBuild(): Boolean = runCatching { Class.forName(MAIN_ACTIVITY) }.isSuccess

    /** Starts the API replacement on a free port and points the app at it (content2.ApiAddress). */
    fun startServer(): ApiServer = ApiServer.start(0).also { server = it; System.setProperty("api.base.url", it.baseUrl()) }

    /** The last started replacement: settle() waits while it answers. */
    private var server: ApiServer? = null

    /**
     * Signs in before the start as a user does: the replacement's sign-in page gives the code (the
     * browser's part), the app exchanges it for a token (AuthRoute) and keeps it (AuthManager), as
     * MainViewModel's HandleAuthCodeCoroutine does.
     */
    fun signIn(server: ApiServer, username: String = "vera") {
        val component = ApplicationProvider.getApplicationContext<LibApp>().generatedComponent() as AppComponent
        val auth = component.repositoryProvider.get()
        val pkce = auth.store
        val challenge = pkce.createChallenge()
        val page = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder()
            .url(server.baseUrl() + "/auth/oauth/authorize?redirect_uri=cb&username=$username" +
                "&code_challenge=$challenge&code_challenge_method=S256").build()).execute()
        val code = page.header("Location")!!.substringAfter("code=").substringBefore('&')
        runBlocking {
            auth.token = component.cacheRepositoryProvider.get().authRoute.value.authVerify(SourceTypes.defaultSourceType.id, code, pkce.verifier)
        }
        auth.savedAt = Date().time
    }

    /** The started activity: settle() draws its frames, as the screen would (drawer slides, scrollers). */
    private var started: Activity? = null

    fun startApp(): Activity {
        val type = Class.forName(MAIN_ACTIVITY).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type).setup().get().also { started = it; settle() }
    }

    /** Opens the named tab or drawer entry; false for a name that is neither. */
    fun open(activity: Activity, screen: String): Boolean {
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        TABS[screen]?.let { bar.selectedItemId = it; settle(); return true }
        bar.selectedItemId = R.id.menuItem
        settle()
        val drawer = activity.findViewById<View>(R.id.layout_navigation)
        val target = DRAWER_CONTROLS[screen]?.let { drawer.findViewById<View>(it) }
            ?: DRAWER_ENTRIES[screen]?.let { (section, title) ->
                textView(drawer.findViewById(section), activity.getString(title))?.let { clickable(it) }
            }
            ?: return false
        target.performClick()
        settle()
        return true
    }

    /**
     * Lets the main thread run what the app posted, while its background work answers; on a slow
     * machine it goes on (up to 10 s more) while the replacement is still answering, and a little after.
     */
    fun settle(millis: Long = 1500) {
        var end = System.currentTimeMillis() + millis
        val limit = end + 10_000
        // The looper's clock goes on by millis at least, however slowly a busy machine draws the frames.
        var steps = millis / 50
        do {
            // Advances the main looper's clock too, so posted delays and animations run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            started?.window?.decorView?.let { frame(it) }
            Thread.sleep(50)
            steps--
            if (server?.busy() == true) end = minOf(limit, maxOf(end, System.currentTimeMillis() + 300))
        } while (System.currentTimeMillis() < end || steps > 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts of the visible text views, top to bottom in view order. */
    fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    private fun frame(root: View) {
        if (root.width > 0 && root.height > 0) root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
    }

    fun snapshot(view: View, file: File): File {
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bmp))
        file.parentFile?.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private fun textView(root: View?, text: String): TextView? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) textView(root.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun clickable(view: View): View {
        var v: View = view
        while (!v.isClickable && v.parent is View) v = v.parent as View
        return v
    }
}
