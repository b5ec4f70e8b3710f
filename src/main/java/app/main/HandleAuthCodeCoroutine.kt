/*
 * Exchanges an auth code and the stored verifier for a token, then stores the token with its save
 * time and clears the event flow. Any failure is shown as a toast.
 */
package app.main

import app.errors.ToastException
import content2.SourceTypes
import java.util.Date
import ru.zenvavo.client.model.Toast
import ru.zenvavo.ui.main.MainViewModel

class HandleAuthCodeCoroutine(
	private val viewModel: MainViewModel,
	private val authCode: String,
) {
	suspend fun run() {
		try {
			val authToken = viewModel.remoteSource.authRoute.value.authVerify(
				SourceTypes.defaultSourceType.id,
				authCode,
				viewModel.authManager.store.verifier
			)

			viewModel.authManager.run {
				token = authToken
				savedAt = Date().time
			}

			viewModel.eventFlow.value = null

		} catch (t: Throwable) {
			if (t is ToastException) {
				viewModel.eventChannel.send(t.toast)
			} else {
				// Errors that are not toast exceptions fall back to a fixed message when the
				// throwable has none.
				viewModel.eventChannel.send(Toast.create(t.message ?: "JSON Parsing Error"))
			}
			t.printStackTrace()
		}
		// Runs after both success and a caught failure, so the state is cleared either way.
		viewModel.authManager.store.state = ""
	}
}
