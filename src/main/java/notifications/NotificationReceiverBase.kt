package notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.di.AppComponent
import dagger.hilt.internal.GeneratedComponentManager
import ru.zenvavo.client.notification.NotificationBroadcastReceiver

/**
 * The injecting base of NotificationBroadcastReceiver (only it may extend this): each broadcast
 * first sets the receiver's PushNotificationManager, the application's single one.
 */
abstract class NotificationReceiverBase : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val component = (context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        (this as NotificationBroadcastReceiver).notificationManager =
            component.measurementProvider.get() as PushNotificationManager
    }
}
