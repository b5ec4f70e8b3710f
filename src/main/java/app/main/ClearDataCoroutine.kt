/*
 * Attempts a remote logout, then, on the IO dispatcher, makes a fixed sequence of database calls
 * and finishes with the auth manager's logout.
 */
package app.main

import app.client.routes.AuthRoute
import kotlinx.coroutines.Dispatchers
import content2.SourceTypes
import kotlinx.coroutines.withContext
import ru.zenvavo.ui.main.MainViewModel

class ClearDataCoroutine(private val viewModel: MainViewModel) {
    suspend operator fun invoke() {
        // A failed remote logout does not stop the local data from being cleared
        try {
            // A null or non-AuthRoute value makes this cast throw, and the catch below swallows
            // that like a failed request.
            val authRoute = (viewModel.remoteSource.authRoute.value as AuthRoute)
            authRoute.logout(SourceTypes.defaultSourceType.id)
        } catch (ignore: Throwable) {}
        withContext(Dispatchers.IO) {
            viewModel.db.settingsDao().loadSettings()
            viewModel.db.settingsDao().loadPendingItems()
            viewModel.db.settingsDao().loadServerList()
            viewModel.db.itemsDao().fetchItems()
            viewModel.authManager.logout()
        }
    }
}
