/*
 * Feeds data-only RemoteMessages straight into a created FcmNotificationService and reads what it
 * posts through the shadow NotificationManager. The tests then send a posted notification's delete
 * intent as a broadcast and check that the service's own notificationManager forgets it. The
 * service, the context and the shadow are built for each test instance.
 */
package notifications

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zenvavo.client.notification.push.FcmNotificationService

/** Push messages handed to the app's messaging service (the real firebase-messaging one) and their delete action. */
@RunWith(RobolectricTestRunner::class)
class PushJobsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val shown = shadowOf(context.getSystemService(NotificationManager::class.java))
    private val service = Robolectric.buildService(FcmNotificationService::class.java).create().get()

    /**
     * Only the data map matters to the service: id, groupId, title and body; the sender address is
     * just required by the builder.
     */
    private fun push(vararg data: Pair<String, String>) =
        service.onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setData(mapOf(*data)).build())

    @Test
    fun pushShowsGroupedNotificationAndItsDeleteActionRemovesIt() {
        push("id" to "101", "groupId" to "7", "title" to "Переправа через драконью реку", "body" to "Глава 5")
        push("id" to "102", "groupId" to "7", "title" to "Переправа через драконью реку", "body" to "Глава 6")
        // The notification is posted under the message id 101.
        val notification = shown.getNotification(101)
        assertEquals("Переправа через драконью реку", notification.extras.getString("android.title"))
        // The inbox lines list the newest push first.
        assertEquals(listOf("Глава 6", "Глава 5"), notification.extras.getCharSequenceArray("android.textLines")!!.map { it.toString() })
        // The summary posted under id Int.MAX_VALUE shares the group of the push notification.
        assertTrue(shown.getNotification(Int.MAX_VALUE).group == notification.group)
        // Two in total: the group's notification under 101 and the summary; the second push with
        // the same groupId added no third one.
        assertEquals(2, shown.size())

        // Sends the intent saved in the delete PendingIntent; idling the main looper then runs the
        // receiver.
        shadowOf(notification.deleteIntent).savedIntent.let { context.sendBroadcast(it) }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val manager = service.notificationManager
        // Both the stored pushes and the summary are gone after the delete.
        assertTrue(manager.pushNotifications.isEmpty() && manager.summaryNotification == null)
    }

    @Test
    fun dismissingTheOlderOfTwoPushesForgetsThatOne() {
        push("id" to "201", "title" to "Переправа через драконью реку", "body" to "Глава 5")
        push("id" to "202", "title" to "Переправа через драконью реку", "body" to "Глава 6")

        shadowOf(shown.getNotification(201).deleteIntent).savedIntent.let { context.sendBroadcast(it) }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val manager = service.notificationManager
        // Without a groupId each push is kept separately, so dismissing 201 leaves only 202.
        assertEquals(listOf(202L), manager.pushNotifications.keys.map { it.id })
    }

    @Test
    fun pushWithoutABodyIsDropped() {
        // With no body the push is dropped, and nothing is posted.
        push("id" to "103", "title" to "Без текста")
        assertEquals(0, shown.size())
    }
}
