package ru.zenvavo.ui.main

import app.main.EditProfileCoroutine
import app.util.readImageBytes
import ru.zenvavo.LibApp
import androidx.lifecycle.MutableLiveData
import app.client.AppManager
import app.client.SettingsStore
import app.errors.ToastException
import app.profile.ProfileStats
import app.ui.BaseViewModel
import app.ui.cache.ContentCache
import app.ui3.SingleLiveEvent
import com.github.terrakok.cicerone.androidx.FragmentScreen
import content2.RemoteSource
import content2.SourceTypes
import events.ViewEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import ru.zenvavo.client.formatting.json.model.AttachmentData
import ru.zenvavo.client.model.user.LibUserExtended
import ru.zenvavo.database.LibDatabase
import screens.Screens
import session.AuthManager
import java.util.TreeMap

class MainViewModel(
    val flowPreferences: SettingsStore,
    val authManager: AuthManager,
    val appManager: AppManager,
    val contentCache: ContentCache,
    val db: LibDatabase,
    val remoteSource: RemoteSource,
) : BaseViewModel() {

	val eventChannel = Channel<ViewEvent>(Channel.BUFFERED)

	/**
	 * TreeMap orders keys alphabetically, not by insertion: bookmarks, catalog, home,
	 * notifications.
	 */
	val sections = TreeMap<String, FragmentScreen>().apply {
		put("home", Screens.tabScreen("home"))
		put("catalog", Screens.tabScreen("catalog"))
		put("bookmarks", Screens.tabScreen("bookmarks"))
		put("notifications", Screens.tabScreen("notifications"))
	}
	val eventFlow = SingleLiveEvent<Unit>()
	val userState = MutableStateFlow<LibUserExtended?>(null)
	val infoState = MutableStateFlow<ProfileStats?>(null)
	val initLoading = MutableLiveData<Boolean>()
	val refreshing = MutableLiveData<Boolean>()
	val authorized = MutableLiveData(false)
	val connected = MutableLiveData(false)
	val checkingUpdates = MutableLiveData(false)
	private var updateJob: Job? = null

	val contentFlow = contentCache.filters.stateFlow

	/** The stored unread state of the notifications, for the bottom bar's badge. */
	val unreadNotifications = flowPreferences.store.booleanPref("notifications_unread", false).asFlow()

	init {
		// Order matters: fetchUserData reads the user that refreshAuthUser just saved, including
		// its auth times.
		launchLoading(initLoading, Dispatchers.Default) {
			appManager.loadVersion()
			refreshAuthUser()
			fetchUserData()
		}
	}

	/**
	 * Returns early without a token or a stored user. Failures are only printed, and userState may
	 * already be set when the stats call fails.
	 */
	suspend fun fetchUserData() {
		if (!authManager.hasToken()) return
		val user = authManager.user ?: return
		try {
			val contentSource = SourceTypes.defaultSourceType.id
			val profile = remoteSource.searchApi.getProfile(user.id, contentSource)
			val userFull = profile.toAuthUser(user.authTime, user.firstAuthTime)
			// Persist only when the profile actually changed the stored user
			if (authManager.user != userFull) {
				authManager.user = userFull
				authManager.saveCurrentUser()
			}
			userState.value = profile
			// This local holds stats and shadows the userState property; the profile was published
			// just above.
			val userState = remoteSource.searchApi.getUserStats(contentSource, user.id, profile.points!!)
			this.infoState.value = userState
		} catch (e: Throwable) {
			e.printStackTrace()
		}
	}

	private suspend fun refreshAuthUser() {
		if (!authManager.hasToken()) return
		try {
			val prevUser = authManager.user
			val contentSource = SourceTypes.defaultSourceType.id
			val authUser = remoteSource.searchApi.getUser(contentSource)
			// Keeps the earlier first-auth time; savedAt is used only when no user was stored.
			authUser.firstAuthTime = prevUser?.firstAuthTime ?: authManager.savedAt
			authUser.authTime = authManager.savedAt
			authManager.user = authUser
			authManager.saveCurrentUser()
		} catch (e: Throwable) {
			e.printStackTrace()
		}
	}

	suspend fun uploadAttachment(bytes: ByteArray, fileName: String): AttachmentData? = try {
		remoteSource.uploadImage(SourceTypes.defaultSourceType.id, bytes, fileName)
	} catch (e: Throwable) {
		// Any failure yields null; only a ToastException's toast reaches the buffered event
		// channel.
		if (e is ToastException) eventChannel.send(e.toast)
		e.printStackTrace()
		null
	}

	/**
	 * Saves the edited profile; a picked avatar or background (a content URI on avatar or location)
	 * is read and uploaded with it. The save button follows refreshing meanwhile.
	 */
	fun updateInformation(user: LibUserExtended) {
		launchLoading(refreshing, Dispatchers.IO) {
			val avatarBytes = user.avatar?.let { readImageBytes(LibApp.appContext, it) }
			val backgroundBytes = user.location?.let { readImageBytes(LibApp.appContext, it) }
			EditProfileCoroutine(backgroundBytes, this@MainViewModel, avatarBytes, user).run()
		}
	}

	fun checkForUpdates() {
		// A null job counts as inactive, so the first call starts a check; a running check is
		// never restarted.
		if (!AppManager.isCensored() && updateJob?.isActive != true) {
			updateJob = launchLoading(checkingUpdates, Dispatchers.Default) {
				appManager.loadVersion()
			}
		}
	}

	class ResetEvent : ViewEvent
	data class OpenAuthPageEvent(val url: String) : ViewEvent
}
