package notifications

import app.notifications.NotificationsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.mangalib.lite.R
import ru.zenvavo.StartHarness

/**
 * The notification settings' push switch. This build has no Firebase project (no google-services
 * values), so no push token can come: turning push on reports it, and nothing is registered.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PushSettingsTest {
    private val server = StartHarness.startServer()

    @After
    fun stop() = server.stop()

    @Test
    fun pushOnWithoutATokenReportsIt() {
        togglePushSwitch()
        assertTrue(Ui.texts().toString(), "Ошибка при создании токена" in Ui.texts())
        assertEquals(0, Ui.api(server, "/notifications/push-token").getJSONArray("data").length())
    }

    @Test
    fun pushSwitchCanBeToggledAgainAfterOneToggle() {
        val switch = togglePushSwitch()
        assertTrue("the push switch stays disabled after one toggle", switch.isEnabled)
        assertEquals(android.view.View.GONE, switch.rootView.findViewById<android.view.View>(R.id.progressBar_push).visibility)
    }

    /** As reader_anna: notifications, options, Settings, one tap on the push switch; returns the switch. */
    private fun togglePushSwitch(): android.view.View {
        StartHarness.signIn(server, "reader_anna")
        val activity = StartHarness.startApp()
        StartHarness.open(activity, "notifications")
        val screen = Ui.fragment<NotificationsFragment>(activity)!!
        screen.binding!!.buttonSearch.performClick()
        StartHarness.settle()
        Ui.tap(screen.getString(R.string.settings))
        val switch = Ui.windows().firstNotNullOf { w -> Ui.find(w) { it.id == R.id.switch_push } }
        switch.performClick()
        StartHarness.settle()
        return switch
    }
}
