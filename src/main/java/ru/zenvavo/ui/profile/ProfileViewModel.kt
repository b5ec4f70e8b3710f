/*
 * Loads the extended profile of the user stored in the saved state under "user", first on creation
 * and again on each loadProfile call, and puts the result into userFlow. isOwnProfile is fixed at
 * construction by comparing that id with the signed-in user's id, and is false when nobody is
 * signed in. After a load succeeds, a follow-up task is launched with the loaded user. Any failure
 * is printed and swallowed, so userFlow keeps its previous value.
 */
package ru.zenvavo.ui.profile

import a0.a_2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import auth.AuthManager
import base.BaseViewModel
import bc.b_2
import bc.j_2
import cc.o0_2
import remote.CatalogConstants
import remote.RemoteSource
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.client.model.user.LibUserExtended
import vg.s_2
import vg.t_2
import zb.m0_2

class ProfileViewModel(
        savedStateHandle: SavedStateHandle,
        private val authManager: AuthManager,
        private val remoteSource: RemoteSource,
) : BaseViewModel() {
    /**
     * The saved state must hold a LibUser under "user". Otherwise the !! throws and the view model
     * cannot be created.
     */
    private val userId: Long = savedStateHandle.get<LibUser>("user")!!.id

    val eventChannel: b_2<ProfileEvent> = j_2.a(-2, null, 6)
    val actionChannel: b_2<ProfileAction> = j_2.a(-2, null, 6)
    /**
     * This has to be declared after userId because it reads it. It is evaluated only once, so
     * signing in later does not change it.
     */
    val isOwnProfile: Boolean = authManager.currentUser?.let { userId == it.id } ?: false

    val userFlow: o0_2<LibUserExtended?> = a_2.l(null)
    val pendingFlow: o0_2<Any?> = a_2.l(null)

    val isLoading = MutableLiveData(true)

    /**
     * This init block comes after every property, so all of them are set before loadProfile runs.
     */
    init {
        loadProfile()
    }

    fun loadProfile() {
        // A load that is still running is not started again
        if (job?.c() == true) return
        job = launch(m0_2.a) {
            try {
                val user = remoteSource.userApi().getUserExtended(userId = userId, fields = CatalogConstants.fields)
                userFlow.setValue(user)
                userFlow.l()?.let { launchTask(m0_2.a, s_2(this@ProfileViewModel, it, null)) }
                // The second task, run under isLoading, starts only when a signed-in user is
                // viewing someone else's profile that loaded.
                if (authManager.isAuthorized && !isOwnProfile && userFlow.l() != null) {
                    launchWithLoading(isLoading, m0_2.a, 1, t_2(this@ProfileViewModel, userId, null))
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
