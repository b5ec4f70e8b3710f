/*
 * Launches a task's download on the default dispatcher, storing the Job in the task so cancel can
 * stop it.
 */
package app.download3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class RunCoroutine(val scope: CoroutineScope, val task: DownloadTask) {


    fun start() {
        task.job = scope.launch(Dispatchers.Default) {
            try {
                task.download()
            } catch (e: Throwable) {
                // Cancellation skips onError, but every throwable is still printed.
                if (e !is CancellationException) {
                    task.onError(e)
                }
                e.printStackTrace()
            }
        }
    }
}
