package net.melsatia

import c6.Task
import c6.d_2
import kotlinx.coroutines.CancellableContinuation
import net.jalvovia.b0_2
import net.jalvovia.f
import java.io.IOException

class TaskCallback(continuation: CancellableContinuation<Any?>) : d_2<Any?>, f {
    val continuation: CancellableContinuation<Any?> = continuation

    override fun onComplete(task: Task<Any?>) {
        val exception = task.h()
        // The exception is checked first, so a failed task never resumes with a value from i().
        if (exception == null) {
            if (task.k()) {
                continuation.cancel(null)
            } else {
                continuation.resumeWith(Result.success(task.i()))
            }
        } else {
            continuation.resumeWith(Result.failure(exception))
        }
    }

    override fun c(call: okhttp3.Call, response: b0_2) {
        continuation.resumeWith(Result.success(response))
    }

    override fun d(call: okhttp3.Call, e: IOException) {
        // An IOException that arrives after cancellation is dropped. Only a live continuation
        // receives it.
        if (continuation.isCancelled) return
        continuation.resumeWith(Result.failure(e))
    }
}
