/*
 * Logs out on the server first, then clears local auth state on the IO dispatcher; a server
 * failure propagates and skips the local logout.
 */
package app.main

import content2.SourceTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zenvavo.ui.main.MainViewModel

class LogoutCoroutine(private val viewModel: MainViewModel) {
    suspend fun run() {
        viewModel.remoteSource.authRoute.value.logout(SourceTypes.defaultSourceType.id)
        withContext(Dispatchers.IO) {
            viewModel.authManager.logout()
        }
    }
}
