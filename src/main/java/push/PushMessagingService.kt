package push

import app.client.SettingsStore
import app.di.AppComponent
import com.google.firebase.messaging.FirebaseMessagingService
import dagger.hilt.internal.GeneratedComponentManager
import notifications.PushNotificationManager
import ru.zenvavo.client.notification.push.FcmNotificationService

/**
 * The injecting base of FcmNotificationService (only it may extend this): its fields are set from
 * the application's singletons before super.onCreate, as the other services of the app are.
 */
abstract class PushMessagingService : FirebaseMessagingService() {

    override fun onCreate() {
        val component = (applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        val service = this as FcmNotificationService
        service.notificationManager = component.measurementProvider.get() as PushNotificationManager
        service.flowPreferences = component.prefsProvider.get() as SettingsStore
        super.onCreate()
    }
}
