/*
 * Serves as a no-argument callback that starts LogoutCoroutine on the Default dispatcher in the
 * main view model's scope.
 */
package app.main

import kotlinx.coroutines.Dispatchers
import ru.zenvavo.ui.main.MainActivity

class ClearDataAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        val params = activity.viewModel
        params.launchInViewModelScope(Dispatchers.Default) { LogoutCoroutine(params).run() }
    }
}
