/*
 * Bridges a Play services Task completion and an OkHttp call result into one suspended coroutine.
 * Both paths resume the same CancellableContinuation with a value, a failure or a cancellation.
 */
package net.melsatia

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class TaskCallback(continuation: CancellableContinuation<Any?>) : OnCompleteListener<Any?>, Callback {
    val continuation: CancellableContinuation<Any?> = continuation

    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception
        if (exception == null) {
            // A task cancelled without an exception cancels the coroutine instead of resuming it
            // with a missing result.
            if (task.isCanceled) {
                continuation.cancel(null)
            } else {
                continuation.resumeWith(Result.success(task.result))
            }
        } else {
            continuation.resumeWith(Result.failure(exception))
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // If the coroutine was already cancelled, the lambda closes the response so its body is
        // not left open.
        continuation.resume(response) { response.close() }
    }

    override fun onFailure(call: Call, e: IOException) {
        // A cancelled coroutine is not resumed again with the failure.
        if (continuation.isCancelled) return
        continuation.resumeWith(Result.failure(e))
    }
}
