/*
 * Updates the user's profile. Any background and avatar bytes are uploaded first, and their
 * results go into the remote edit call. The returned user then replaces the stored auth user and
 * the view model's user state. Failures are caught, and only toast exceptions are shown to the
 * user.
 */
package app.main

import app.errors.ToastException
import content2.SourceTypes
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.user.LibUserExtended
import ru.zenvavo.ui.main.MainViewModel

class EditProfileCoroutine(
	private val backgroundBytes: ByteArray?,
	private val viewModel: MainViewModel,
	private val avatarBytes: ByteArray?,
	private val user: LibUserExtended,
) {
	suspend fun run() {
		try {
			val backgroundImage = backgroundBytes?.let { viewModel.uploadAttachment(it, "background") }
			val avatarImage = avatarBytes?.let { viewModel.uploadAttachment(it, "avatar") }
			
			val newUser = viewModel.remoteSource.userRoute().editProfile(
				SourceTypes.defaultSourceType.id,
				user,
				backgroundImage,
				avatarImage
			)
			
			val authManager = viewModel.authManager
			val localUser = authManager.user
			val authUser = newUser.toAuthUser(localUser?.authTime, localUser?.firstAuthTime)
			// Saves only when the rebuilt auth user differs; the earlier auth times are carried
			// over from the local user.
			if (authManager.user != authUser) {
				authManager.user = authUser
				authManager.saveCurrentUser()
			}

			viewModel.userState.value = newUser
			viewModel.eventChannel.send(Toast(2, "Профиль обновлён"))
		} catch (t: Throwable) {
			if (t is ToastException) {
				viewModel.eventChannel.send(t.toast)
			}
			t.printStackTrace()
		}
	}
}
