/*
 * Cancels the view model's current job, then calls run on its sync repository on the IO dispatcher
 * under the loading state. On success it clears the loaded list and rebuilds the rows; on failure
 * it posts an error toast.
 */
package ui.history

import kotlinx.coroutines.Dispatchers
import ru.zenvavo.client.model.Toast

class ClearHistoryAction(
    private val fragment: HistoryFragment
) : () -> Unit {
    override fun invoke() {
        fragment.run {
            // Stops a running load or earlier clear before the job field is replaced.
            viewModel.job?.cancel()
            viewModel.job = viewModel.launchLoading(viewModel.loadingState, Dispatchers.IO) {
                runCatching {
                    viewModel.db.syncRepository().run()
                }.onSuccess {
                    // With history set to null, the rebuilt list is the header plus the empty
                    // label.
                    viewModel.historyItems.value = null
                    viewModel.updateDisplayList()
                }.onFailure {
                    viewModel.deleteEvents.send(
                        Toast.create(
                            message = it.message
                                ?: "Произошла ошибка при очистке."
                        )
                    )
                    it.printStackTrace()
                }
            }
        }
    }
}
