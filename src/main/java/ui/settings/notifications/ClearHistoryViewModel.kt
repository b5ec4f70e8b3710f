/*
 * Loads the cached folders into foldersState and the server settings into pendingSettings once,
 * under the loading state, when the view model is created. The save calls each launch
 * SaveFoldersJob or SaveSettingsJob in the view model scope, and those jobs report back through
 * eventChannel. Push subscription stores the token in the preference only after the server accepts
 * it. Unsubscribing clears the preference before calling the server.
 */
package ui.settings.notifications

import androidx.lifecycle.MutableLiveData
import app.ui.BaseViewModel
import app.ui.cache.ContentCache
import app.client.SettingsStore
import content2.RemoteSource
import content2.SourceTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.media.Folder
import ru.mangalib.lite.R
import session.AuthManager

class ClearHistoryViewModel(
    val authManager: AuthManager,
    val remoteSource: RemoteSource,
    val contentCache: ContentCache,
    val flowPreferences: SettingsStore) : BaseViewModel() {

    // -2 requests the default buffered capacity
    val eventChannel: Channel<Any> = Channel(-2)
    val loading = MutableLiveData(true)
    /**
     * Points the base class's loading state at loading, so launchWithLoadingState in init toggles
     * this LiveData.
     */
    override val loadingState: MutableLiveData<Boolean> get() = loading

    /**
     * Stays null until init has loaded the cache. SaveFoldersJob reads it with !!, so a save
     * before then throws inside the job's catch.
     */
    val foldersState = MutableStateFlow<List<Folder>?>(null)
    val pendingSettings: MutableLiveData<PeriodFilterState> = MutableLiveData()

    init {
        job = launchWithLoadingState(kotlinx.coroutines.Dispatchers.Default) {
            // Loading the cached folders is not guarded by the error handler below
            foldersState.value = contentCache.folders.getFolders(true)
            try {
                // postValue is used because this block runs on Dispatchers.Default, not the main
                // thread.
                pendingSettings.postValue(remoteSource.profileApi.getSettings(SourceTypes.defaultSourceType.code))
            } catch (t: Throwable) {
                eventChannel.send(Toast.create("Ошибка: ${t.message}"))
                t.printStackTrace()
            }
        }
    }

    fun saveFolders() {
        launchInViewModelScope(Dispatchers.Default) { SaveFoldersJob(this@ClearHistoryViewModel).run() }
    }

    /** name is the section named in the saved toast. */
    fun savePush(settings: PeriodFilterState, name: String?) {
        launchInViewModelScope(Dispatchers.Default) { SaveSettingsJob(this@ClearHistoryViewModel, settings, name).run() }
    }

    /**
     * Does the same work as savePush: both build a SaveSettingsJob from the given settings and
     * name.
     */
    fun saveOther(settings: PeriodFilterState, name: String?) {
        launchInViewModelScope(Dispatchers.Default) { SaveSettingsJob(this@ClearHistoryViewModel, settings, name).run() }
    }

    /** Keeps the push token where the push service keeps a new one; a null token failed to come. */
    fun subscribePush(token: String?) {
        if (token == null) {
            // trySend is used because this runs outside a coroutine, so the send cannot suspend.
            eventChannel.trySend(Toast.create("Ошибка при создании токена"))
            return
        }
        launchInViewModelScope(Dispatchers.Default) {
            try {
                // Kept only once the API has registered it for this user.
                if (remoteSource.profileApi.subscribePush(SourceTypes.defaultSourceType.code, token)) {
                    flowPreferences.store.stringPref("push_notification_end_point").setValue(token)
                }
            } catch (t: Throwable) {
                eventChannel.send(Toast.create("Ошибка: ${t.message}"))
                t.printStackTrace()
            }
        }
    }

    fun unsubscribePush() {
        val end = flowPreferences.store.stringPref("push_notification_end_point")
        val token = end.get()
        // The preference is cleared before the server call. A failed unsubscribe therefore only
        // prints its stack trace and still leaves no stored token.
        end.setValue(null)
        if (token != null) launchInViewModelScope(Dispatchers.Default) {
            runCatching { remoteSource.profileApi.unsubscribePush(SourceTypes.defaultSourceType.code, token) }
                .onFailure(Throwable::printStackTrace)
        }
    }

    /**
     * The ordinal order matters, because ClearPeriodListener picks an entry by its index in
     * values().
     */
    enum class OlderThanPeriod(val labelRes: Int, val days: Int) {
        WEEK(R.string.older_than_week, 7),
        TWO_WEEKS(R.string.older_than_two_weeks, 14),
        MONTH(R.string.older_than_month, 30),
        SIX_MONTHS(R.string.older_than_six_months, 180),
        YEAR(R.string.older_than_year, 360),
    }
}
