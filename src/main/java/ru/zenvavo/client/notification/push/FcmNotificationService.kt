/*
 * Turns each incoming push message into an Android notification grouped under one silent summary.
 * Messages lacking a numeric id, a title or a body are dropped. A push whose group, or the push
 * itself when ungrouped, is not tracked yet gets its own notification, stored in the shared
 * pushNotifications map. A push for a group already shown is prepended to that notification's
 * MediaNotificationStyle contents and reposted. The summary is built once and kept until
 * NotificationBroadcastReceiver clears it; onNewToken saves the messaging token.
 */
package ru.zenvavo.client.notification.push

import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.util.Log
import app.client.SettingsStore
import androidx.core.app.NotificationCompat
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.Glide
import com.google.firebase.messaging.RemoteMessage
import javax.inject.Inject
import notifications.MediaNotificationStyle
import notifications.PushNotificationManager
import push.PushMessagingService
import push.PushNotificationData
import ru.zenvavo.client.notification.NotificationBroadcastReceiver
import ru.mangalib.lite.R

class FcmNotificationService : PushMessagingService() {

    @Inject
    lateinit var notificationManager: PushNotificationManager

    @Inject
    lateinit var flowPreferences: SettingsStore

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        val id = data["id"]?.toLongOrNull() ?: return
        // -1 marks an ungrouped push throughout this method.
        val groupId = data["groupId"]?.toLongOrNull() ?: -1
        val title = data["title"] ?: return
        val body = data["body"] ?: return
        val imageUrl = data["image"]
        val sentTime = remoteMessage.sentTime
        val team = data["team"]

        val notificationManager = notificationManager
        val channelId: String = getString(R.string.notification_channel_id)
        val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val pushNotificationData = PushNotificationData(
            id = id,
            groupId = groupId,
            title = title,
            body = body,
            imageUrl = imageUrl,
            sentTime = sentTime,
            team = team
        )

        val pushNotifications = notificationManager.pushNotifications
        // A push is new when neither its group nor the push itself is shown yet
        val isActualPush = if (groupId != -1L) {
            // For example, a push with groupId 7 arriving while any tracked key has groupId 7 is
            // not new and goes to the group branch below.
            pushNotifications.keys.firstOrNull { it.groupId == groupId } == null
        } else !pushNotifications.containsKey(pushNotificationData)

        val systemNotificationManager = notificationManager.systemNotificationManager
        if (isActualPush) {
            val notificationBuilder = NotificationCompat.Builder(
                this,
                channelId
            ).apply {
                setSmallIcon(R.drawable.ic_notification_logo)
                setContentTitle(pushNotificationData.title)
                setAutoCancel(true)
                setSound(defaultSoundUri)
                setContentText(null)
                setContentIntent(null)
                setColor(0xFFEC9712.toInt())
                setGroup("ru.mangalib.PUSH_NOTIFICATIONS_GROUP")

                setDeleteIntent(
                    PendingIntent.getBroadcast(
                        this@FcmNotificationService,
                        pushNotificationData.id.toInt(),
                        Intent(
                            this@FcmNotificationService,
                            NotificationBroadcastReceiver::class.java
                        )
                            .setAction("delete_action")
                            .putExtra("push_notification_id", pushNotificationData.id),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    )
                )

                setStyle(
                    MediaNotificationStyle(
                        pushNotificationData
                    )
                )

                // submit().get() blocks this thread until the image loads; runCatching means a
                // failed load just leaves the notification without a large icon.
                pushNotificationData.imageUrl?.let { imageUrl ->
                    runCatching {
                        Glide.with(this@FcmNotificationService)
                            .asBitmap()
                            .load(imageUrl)
                            .transform(CircleCrop())
                            .submit()
                            .get()?.let { bitmap ->
                                setLargeIcon(bitmap)
                            }
                    }
                }
            }

            // The stored builder is what the group branch later rebuilds when more pushes of this
            // group arrive.
            pushNotifications[pushNotificationData] = notificationBuilder
            systemNotificationManager.notify(pushNotificationData.id.toInt(), notificationBuilder.build())
        } else if (groupId != -1L) {
            val groupPushNotificationData =
                pushNotifications.keys.firstOrNull { it.groupId == groupId } ?: return
            val notificationBuilder = pushNotifications[groupPushNotificationData] ?: return
            // Restore the group's style from the notification that is already shown
            val extras = notificationBuilder.build().extras
            val style = if (
                extras.getString("androidx.core.app.extra.COMPAT_TEMPLATE") != MediaNotificationStyle::class.java.name
            ) {
                null
            } else {
                MediaNotificationStyle(null).apply<MediaNotificationStyle> { restoreFromCompatExtras(extras) }
            } ?: return
            // Index 0 puts the newest push first in the group's contents.
            style.contents.add(0, pushNotificationData)
            // Attaching the style to the builder makes the next build include the added push.
            style.setBuilder(notificationBuilder)
            // Posting under the id of the group's first push replaces the notification already
            // shown rather than adding another.
            systemNotificationManager.notify(groupPushNotificationData.id.toInt(), notificationBuilder.build())
        }

        // Skipped while a summary exists, so each push does not repost it.
        if (notificationManager.summaryNotification == null) {
            val summaryNotification = NotificationCompat.Builder(
                this,
                channelId
            ).apply {
                setSmallIcon(R.mipmap.ic_launcher_round)
                setContentTitle(getString(R.string.app_name))
                setAutoCancel(true)
                setGroup("ru.mangalib.PUSH_NOTIFICATIONS_GROUP")
                setDeleteIntent(
                    PendingIntent.getBroadcast(
                        this@FcmNotificationService,
                        0,
                        Intent(
                            this@FcmNotificationService,
                            NotificationBroadcastReceiver::class.java
                        )
                            .setAction("clear_action"),
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
                setStyle(NotificationCompat.InboxStyle())

                // Marking it the group summary makes Android bundle the pushes under it; setSilent
                // keeps it from sounding alongside each push.
                setGroupSummary(true)
                setSilent(true)
            }
            notificationManager.summaryNotification = summaryNotification
            // Int.MAX_VALUE is the id NotificationBroadcastReceiver also uses to refresh this
            // summary.
            systemNotificationManager.notify(Int.MAX_VALUE, summaryNotification.build())
        }
    }

    override fun onNewToken(token: String) {
        Log.i("lib", "ON_NEW_TOKEN")
        // Each new token overwrites the one stored under this preference key.
        flowPreferences.store.stringPref("push_notification_end_point").setValue(token)
    }

}
