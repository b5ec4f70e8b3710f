package app.main

import cc.n0_2
import ru.zenvavo.ui.main.MainActivity

class ClearDataAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        val params = activity.viewModel
        // The work is launched in the view model's scope rather than run inside the click.
        params.launchInViewModelScope(n0_2.a, LogoutCoroutine(params))
    }
}
