/*
 * Flips notifications for one branch on the server and passes the returned state to onResult on
 * the main thread. It then writes that state into the cached branch group that matches on both id
 * and branchId. Any failure is caught: a ToastException's toast is sent as a view model event, and
 * each error's stack trace is printed.
 */
package ui.preview

import app.errors.ToastException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zenvavo.client.model.media.manga.Branch

class SubscribeBranchContinuation(
    private val viewModel: PreviewViewModel,
    private val branch: Branch,
    private val onResult: (Boolean) -> Unit,
) {

    suspend fun run(scope: CoroutineScope) {
        try {
            val route = viewModel.remoteSource.comicsApi
            val slug = viewModel.media.source
            val notify = !branch.notify
            val updated = route.setSubscribed(branch.branchId, slug, "branches", notify)
            withContext(Dispatchers.Main) {
                onResult(updated)
            }
            viewModel.branchGroups.value?.firstOrNull {
                it.branch?.id == branch.id && it.branch.branchId == branch.branchId
            }?.branch?.notify = updated
        } catch (t: Throwable) {
            if (t is ToastException) {
                viewModel.events.send(t.toast)
            }
            t.printStackTrace()
        }
    }

}
