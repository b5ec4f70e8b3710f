/*
 * Loads one user's profile, found by the id saved under "user", and exposes it as a state flow. It
 * then fetches the profile's stats and, for a signed-in viewer looking at someone else, the
 * friendship and ignore state. Block, unblock and friendship actions call the remote APIs and
 * write their results onto a fresh copy of the loaded user, so collectors see each change. Errors
 * and messages go out on toastChannel, and new ignore records go out on ignoreChannel. Every
 * action except deleteFriend does nothing unless the viewer is authorized.
 */
package app.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.errors.ToastException
import app.ui.BaseViewModel
import kotlinx.coroutines.Dispatchers
import content2.RemoteSource
import content2.SourceTypes
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.user.Friendship
import ru.zenvavo.client.model.user.Ignore
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.client.model.user.LibUserExtended
import session.AuthManager

internal class ProfileViewModel(
    savedStateHandle: SavedStateHandle,
    authManager: AuthManager,
    source: RemoteSource,
) : BaseViewModel() {
    val authManager: AuthManager
    val userId: Long
    private val source: RemoteSource
    val isSelf: Boolean
    /**
     * A capacity of -2 is Channel.BUFFERED, so a send suspends only once the default-size buffer
     * is full.
     */
    val toastChannel: Channel<Toast> = Channel(-2)
    val ignoreChannel: Channel<Ignore> = Channel(-2)
    /**
     * This stays null until the first getProfile succeeds. Each later change replaces the value
     * with a duplicate rather than mutating it.
     */
    val user: MutableStateFlow<LibUserExtended?> = MutableStateFlow(null)
    val stats: MutableStateFlow<ProfileStats?> = MutableStateFlow(null)
    val loading: MutableLiveData<Boolean> = MutableLiveData(true)
    init {
        this.authManager = authManager
        // Throws if the saved state has no "user" entry, and only the id is kept.
        this.userId = savedStateHandle.get<LibUser>("user")!!.id
        this.source = source
        // This is false when nobody is signed in, because a null id never equals userId.
        this.isSelf = this.userId == this.authManager.user?.id
        // Runs last, after every field that load reads has been assigned.
        load()
    }

    fun load() {
        val currentJob = this.job
        // A call made while an earlier load is still active is skipped, so repeated calls do not
        // start parallel requests.
        if (!(currentJob != null && currentJob.isActive)) {
            this.job = launchInViewModelScope(Dispatchers.Default) {
                runCatching {
                    // If getUser throws, user keeps its previous value, its toast shows and the error is
                    // printed.
                    user.value = source.userApi().getProfile(userId, SourceTypes.siteId)
                    // loadStats starts its own coroutine, so load does not wait for stats and its
                    // runCatching does not cover them.
                    user.value?.let { loadStats(it) }
                    // Viewer-specific data is only requested for other users' profiles
                    if (authManager.isAuthorized && !isSelf && user.value != null) {
                        // Friendship and ignore are fetched in a separate coroutine after the
                        // profile is set, so they arrive as a later update to user.
                        launchLoading(loading, Dispatchers.Default) { loadRelation(userId) }
                    }
                }.exceptionOrNull()?.let { error ->
                    if (error is ToastException) toastChannel.send(error.toast)
                    error.printStackTrace()
                }
            }
        }
    }

    private fun loadStats(profile: LibUserExtended) {
        launchInViewModelScope(Dispatchers.Default) {
            // points!! throws inside this coroutine when the profile has no points, and stats then
            // keeps its previous value.
            stats.value = source.userApi().getStats(SourceTypes.siteId, userId, profile.points!!)
        }
    }

    fun block(userId: Long, reason: String) {
        if (authManager.isAuthorized) {
            launchLoading(loading, Dispatchers.Default) {
                // A null result ends the block here and leaves user, ignoreChannel and the toast
                // untouched.
                val ignore = source.userApi().block(authManager.user!!.id, userId, SourceTypes.siteId, reason)
                    ?: return@launchLoading
                // If no profile is loaded, update keeps null and only the two channel sends
                // follow.
                user.update { current -> current?.duplicate()?.also { it.ignore = ignore } }
                ignoreChannel.send(ignore)
                // The fixed message says the user was added to the ignore list.
                toastChannel.send(Toast(2, "Пользователь добавлен в игнор-лист"))
            }
        }
    }

    fun bulk(userId: Long, action: Int) {
        if (authManager.isAuthorized) {
            launchLoading(loading, Dispatchers.Default) {
                runCatching {
                    // This uses friendsApi, unlike updateFriendship below, which calls
                    // userApi().setFriendship.
                    val friendship = source.friendsApi().updateFriendship(action, userId, SourceTypes.siteId)
                    user.update { current -> current?.duplicate()?.also { it.friendship = friendship } }
                }.exceptionOrNull()?.let { error ->
                    if (error is ToastException) {
                        toastChannel.send(error.toast)
                    }
                    error.printStackTrace()
                }
            }
        }
    }

    fun loadFriendship(userId: Long, page: Int) {
        if (authManager.isAuthorized) {
            // page is passed on as the friendship action.
            launchLoading(loading, Dispatchers.Default) { updateFriendship(userId, page) }
        }
    }

    fun deleteFriend(userId: Long) {
        // No authorization check here; a failure's toast is shown and the error is printed.
        launchLoading(loading, Dispatchers.Default) {
            runCatching {
                source.friendsApi().deleteFriend(userId)
                // The local friendship becomes Friendship(0) only after deleteFriend returns
                // without throwing.
                user.update { current -> current?.duplicate()?.also { it.friendship = Friendship(0) } }
            }.exceptionOrNull()?.let { error ->
                if (error is ToastException) toastChannel.send(error.toast)
                error.printStackTrace()
            }
        }
    }

    fun unblock(userId: Long) {
        if (authManager.isAuthorized) {
            launchLoading(loading, Dispatchers.Default) { removeIgnore(userId) }
        }
    }

    /** Another user's friendship and ignore state, set on a copy of the loaded user. */
    private suspend fun loadRelation(userId: Long) {
        // The two requests run one after the other. If either one throws, nothing is written to
        // user and the error is not caught here.
        val friendship = source.userApi().getFriendship(userId, SourceTypes.siteId)
        val ignore = source.userApi().getIgnore(userId, SourceTypes.siteId)
        // Both fields are set on one copy, so collectors see a single change.
        user.update { current -> current?.duplicate()?.also { it.friendship = friendship; it.ignore = ignore } }
    }

    /** Sends friendship [action] for [userId] (-1 a new request, else a reply to one); a failure's toast is shown. */
    private suspend fun updateFriendship(userId: Long, action: Int) {
        runCatching {
            val friendship = source.userApi().setFriendship(action, userId, SourceTypes.siteId)
            user.update { current -> current?.duplicate()?.also { it.friendship = friendship } }
        }.exceptionOrNull()?.let { error ->
            if (error is ToastException) toastChannel.send(error.toast)
            error.printStackTrace()
        }
    }

    /** Removes [userId] from the ignore list; the user's ignore then carries no id. */
    private suspend fun removeIgnore(userId: Long) {
        runCatching {
            // The status call returns both hide flags and an optional toast, which is sent last if
            // present.
            val (hidesComments, hidesMessages, toast) = source.userApi().getIgnoreStatus(userId, SourceTypes.siteId)
            val ignore = Ignore(null, null, hidesComments, hidesMessages)
            user.update { current -> current?.duplicate()?.also { it.ignore = ignore } }
            // This is sent after the state update, so a receiver that reads user already sees the
            // new ignore.
            ignoreChannel.send(ignore)
            toast?.let { toastChannel.send(it) }
        }.exceptionOrNull()?.let { error ->
            if (error is ToastException) toastChannel.send(error.toast)
            error.printStackTrace()
        }
    }
}

/** A copy of the profile, so a state flow update gets a new object. */
internal fun LibUserExtended.duplicate() = LibUserExtended(
    id, username, avatar, email, location, website, about, status, roles, teams, points, friendship, ignore, lastSeen,
).also { it.firstAuthTime = firstAuthTime; it.authTime = authTime }
