package app.util

import androidx.lifecycle.MutableLiveData
import app.ui.ErrorLoggingCoroutineHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import net.melsatia.TaskCallback
import kotlin.coroutines.CoroutineContext

// Keeps the loading flag set while the block runs.
fun CoroutineScope.launchLoadingJob(
    loading: MutableLiveData<Boolean>,
    context: CoroutineContext,
    start: CoroutineStart,
    block: suspend CoroutineScope.() -> Unit
) = launch(
    context = context + ErrorLoggingCoroutineHandler(),
    start = start
) {
    loading.setValue(true)
    try {
        block()
    } finally {
        // In finally, so the flag clears even when the block throws or is cancelled.
        loading.setValue(false)
    }
}

suspend inline fun Call.awaitCancellable(): Any? = suspendCancellableCoroutine { continuation ->
    enqueue(TaskCallback(continuation))
    // Cancelling the coroutine also cancels the call; any exception from cancel is swallowed.
    continuation.invokeOnCancellation {
        runCatching { cancel() }
    }
}

/**
 * Same as launchLoadingJob, started with CoroutineStart.DEFAULT.
 */
fun CoroutineScope.launchLoadingJobWithContext(
    loading: MutableLiveData<Boolean>,
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit
) = launchLoadingJob(
    loading = loading,
    context = context,
    start = CoroutineStart.DEFAULT,
    block = block
)
