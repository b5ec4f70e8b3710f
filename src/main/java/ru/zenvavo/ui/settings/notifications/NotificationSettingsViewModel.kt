/*
 * Holds the state for notification settings and starts NotificationSettingsCoroutine on the IO
 * dispatcher with this model, keeping the job in job. loadingState is overridden to return
 * enabled, so BaseViewModel's loading state and this flag are the same LiveData.
 */
package ru.zenvavo.ui.settings.notifications

import androidx.lifecycle.MutableLiveData
import auth.AuthManager
import base.BaseViewModel
import cache.ContentCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import notificationsettings.NotificationSettingsCoroutine
import notificationsettings.NotificationSettingsData
import prefs.FlowPreferences
import remote.RemoteSource

class NotificationSettingsViewModel(
    private val authManager: AuthManager,
    private val remoteSource: RemoteSource,
    private val contentCache: ContentCache,
    private val flowPreferences: FlowPreferences
) : BaseViewModel() {

    /**
     * Buffered, so a send does not suspend until the buffer fills.
     */
    internal val requestChannel = Channel<Any>(Channel.BUFFERED)
    internal val enabled = MutableLiveData(true)
    /**
     * null until some pending state is set.
     */
    internal val pendingState = MutableStateFlow<Any?>(null)
    internal val message = MutableLiveData<NotificationSettingsData>()

    init {
        job = launch(Dispatchers.IO, NotificationSettingsCoroutine(this))
    }

    override fun loadingState(): MutableLiveData<Boolean> = enabled
}
