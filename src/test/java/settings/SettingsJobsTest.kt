/*
 * Drives the settings hub, the drawer's theme and source controls, the FAQ and the update row
 * through StartHarness. Each run starts MainActivity against the local ApiServer that the test
 * instance creates, and stop shuts that server down after the test. Most tests change a setting in
 * one activity and then call startApp again, so that a fresh activity must pick up the saved
 * value. prefs reads the preference store the app itself uses, through Ui.component. The update
 * test follows the tap on the update row to a recorded service intent, runs AppUpdateService by
 * hand and checks the install intent it then starts.
 */
package settings

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import app.settings.DataAndMemoryFragment
import app.settings.PersonalizationFragment
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import faq.FAQContentFragment
import java.io.File
import notifications.Ui
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.mangalib.lite.R
import ru.zenvavo.StartHarness
import ru.zenvavo.ui.main.update.AppUpdateService

/** The settings hub and what it opens, the drawer's theme and site controls, the FAQ and the update. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SettingsJobsTest {
    /**
     * Started in the field initialiser, so startServer has set api.base.url to this server before
     * any activity starts.
     */
    private val server = StartHarness.startServer()

    @After
    fun stop() {
        server.stop()
        // Glide's singleton outlives the test, with the disk cache folder of its first one.
        Glide.tearDown()
    }

    /**
     * A getter, so each read goes through the component as it is at that moment, after any new
     * startApp.
     */
    private val prefs get() = Ui.component.prefsProvider.get().store
    private fun str(id: Int) = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.content.Context>().getString(id)

    /**
     * Starts the app and opens the drawer's settings control; the result of open is not checked
     * here.
     */
    private fun settings(): Activity = StartHarness.startApp().also { StartHarness.open(it, "settings") }

    @Test
    fun startPageAndCardsApplyAtTheNextStart() {
        val activity = settings()
        Ui.tap(str(R.string.settings_personalization))
        assertNotNull(Ui.fragment<PersonalizationFragment>(activity))
        // Taps the control labelled 3 on the personalisation screen; the next line expects 3
        // stored under cardsCount.
        Ui.tap("3")
        assertEquals(3, prefs.intPref(0, "cardsCount").get())
        // Home then Catalog picks the start page; the second startApp must land on the catalog
        // tab.
        Ui.tap(str(R.string.home))
        Ui.tap(str(R.string.catalog))
        val next = StartHarness.startApp() as FragmentActivity
        assertEquals("catalog", next.supportFragmentManager.primaryNavigationFragment?.tag)
    }

    @Test
    fun darkThemeFromTheDrawerAppliesAtTheNextStart() {
        // Dark is read from the window, meaning the status bar is not set to light appearance, not
        // from preferences.
        fun dark(a: Activity) = !WindowInsetsControllerCompat(a.window, a.window.decorView).isAppearanceLightStatusBars
        val activity = StartHarness.startApp()
        assertTrue(!dark(activity))
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menuItem
        StartHarness.settle()
        activity.findViewById<android.view.View>(R.id.button_theme).performClick()
        StartHarness.settle()
        val choices = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Index 1 of the theme list is chosen, and the stored theme setting must then be 1.
        choices.performItemClick(choices.getChildAt(1), 1, 1)
        StartHarness.settle()
        assertEquals(1, Ui.component.prefsProvider.get().getThemeSetting().get())
        assertTrue(dark(StartHarness.startApp()))
    }

    @Test
    fun dataAndMemoryClearsTheCaches() {
        val activity = settings()
        // A 40 000-byte file under image-cache makes the cache button show a size in kB before
        // clearing, so after the click the text must change and the file must be gone.
        val cover = File(activity.cacheDir, "image-cache/cover").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(40_000)) }
        Ui.tap(str(R.string.settings_data_and_memory))
        val button = Ui.fragment<DataAndMemoryFragment>(activity)!!.view!!.findViewById<TextView>(R.id.buttonImageCache)
        val before = button.text.toString()
        button.performClick()
        StartHarness.settle()
        assertTrue(!cover.exists() && before.contains("kB") && button.text.toString() != before)
    }

    @Test
    fun faqShowsAnArticleAndTakesAVote() {
        // Signs in before the start, because the vote is checked per user on the server.
        StartHarness.signIn(server, "vera")
        val activity = StartHarness.startApp()
        StartHarness.open(activity, "faq")
        Ui.tap("Аккаунт")
        Ui.tap("Как сменить имя")
        val article = Ui.fragment<FAQContentFragment>(activity)!!
        assertEquals("Как сменить имя", article.binding!!.textViewTitle.text.toString())
        // The count is read as an integer before and after, so the up vote must raise it by
        // exactly one.
        val before = article.binding!!.textViewVotes.text.toString().toInt()
        article.binding!!.buttonVoteUp.performClick()
        StartHarness.settle()
        assertEquals(before + 1, article.binding!!.textViewVotes.text.toString().toInt())
        // Reads article 1 from the server, where the user's vote must now be 1.
        assertEquals("1", Ui.api(server, "/faq/articles/1").getJSONObject("data").getJSONObject("votes").getString("user"))
    }

    @Test
    fun siteSwitchShowsTheOtherSitesCatalog() {
        val activity = StartHarness.startApp()
        StartHarness.open(activity, "source")
        Ui.tap("SlashLIB")
        // Choosing the site changes the default source type at once, and a newly started
        // activity's catalog must then list only that site's titles.
        assertEquals("2", content2.SourceTypes.defaultSourceType.siteId)
        StartHarness.open(StartHarness.startApp(), "catalog")
        assertTrue(Ui.texts().contains("Два фонаря") && !Ui.texts().contains("Тихая кухня"))
    }

    @Test
    fun updateIsOfferedDownloadedAndHandedToTheInstaller() {
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val activity = StartHarness.startApp()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menuItem
        StartHarness.settle()
        val row = activity.findViewById<android.view.View>(R.id.linearLayout_update)
        assertTrue(row.isShown && Ui.texts().contains("1.1.1"))
        row.performClick()
        StartHarness.settle()
        Ui.tap(str(R.string.update2))
        // The Update tap shows up as a started-service intent, which Robolectric records without
        // running the service.
        val started = shadowOf(app).nextStartedService
        assertEquals(AppUpdateService::class.java.name, started.component!!.className)
        // Builds the service from that same intent and runs onStartCommand, then waits 3 s for the
        // download.
        Robolectric.buildService(AppUpdateService::class.java, started).create().startCommand(0, 1)
        StartHarness.settle(3000)
        // The install intent must view an APK through the app's content provider authority.
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("ru.mangalib.lite.provider", install.data!!.authority)
        // The stored update_uri must name a non-empty file, so the download really wrote bytes.
        assertTrue(File(prefs.stringPref("update_uri").get()!!).length() > 0)
    }
}
