/*
 * Loads the profile by delegating to the view model's user fetch.
 */
package app.main

import ru.zenvavo.ui.main.MainViewModel

class LoadProfileCoroutine(private val viewModel: MainViewModel) {
    suspend fun run() {
        viewModel.fetchUserData()
    }
}
