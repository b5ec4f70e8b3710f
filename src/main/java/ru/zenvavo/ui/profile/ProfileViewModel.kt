package ru.zenvavo.ui.profile

import kotlinx.coroutines.flow.MutableStateFlow
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import session.AuthManager
import app.ui.BaseViewModel
import kotlinx.coroutines.channels.Channel
import remote.CatalogConstants
import content2.RemoteSource
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.client.model.user.LibUserExtended
import vg.s_2
import vg.t_2
import kotlinx.coroutines.Dispatchers

class ProfileViewModel(
        savedStateHandle: SavedStateHandle,
        private val authManager: AuthManager,
        private val remoteSource: RemoteSource,
) : BaseViewModel() {
    /**
     * Throws if the saved state has no "user" entry; only its id is kept.
     */
    private val userId: Long = savedStateHandle.get<LibUser>("user")!!.id

    val eventChannel: Channel<ProfileEvent> = Channel(Channel.BUFFERED)
    val actionChannel: Channel<ProfileAction> = Channel(Channel.BUFFERED)
    /**
     * Computed once at construction, so it is false when nobody is signed in then, even after a
     * later sign-in.
     */
    val isOwnProfile: Boolean = authManager.currentUser?.let { userId == it.id } ?: false

    val userFlow: MutableStateFlow<LibUserExtended?> = MutableStateFlow(null)
    val pendingFlow: MutableStateFlow<Any?> = MutableStateFlow(null)

    val isLoading = MutableLiveData(true)

    init {
        loadProfile()
    }

    fun loadProfile() {
        // A load that is still running is not started again
        if (job?.isActive == true) return
        job = launch(Dispatchers.Default) {
            try {
                val user = remoteSource.userApi().getUserExtended(userId = userId, fields = CatalogConstants.fields)
                userFlow.value = user
                userFlow.value?.let { launchTask(Dispatchers.Default, s_2(this@ProfileViewModel, it, null)) }
                // The second request runs only for a signed-in viewer of someone else's profile
                // whose data loaded.
                if (authManager.isAuthorized && !isOwnProfile && userFlow.value != null) {
                    launchWithLoading(isLoading, Dispatchers.Default, 1, t_2(this@ProfileViewModel, userId, null))
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
