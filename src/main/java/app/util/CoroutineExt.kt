/*
 * Coroutine helpers publish a loading flag while a block runs, turn an OkHttp Call into a
 * suspending, cancellable request, and collect a Flow only while a lifecycle owner is active
 * enough.
 */
package app.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.ErrorLoggingCoroutineHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

// Keeps the loading flag set while the block runs.
fun CoroutineScope.launchLoadingJob(
    loading: MutableLiveData<Boolean>,
    context: CoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
) = launch(
    context = context + ErrorLoggingCoroutineHandler(),
    start = start
) {
    // postValue may be called from any thread, but pending values merge, so a very short block may
    // be seen only as false.
    loading.postValue(true)
    try {
        block()
    } finally {
        // In finally, the flag is cleared after success, failure or cancellation.
        loading.postValue(false)
    }
}

/**
 * Cancelling the waiting coroutine cancels the HTTP call; errors thrown by cancel are swallowed.
 */
suspend fun Call.awaitCancellable(): Response = suspendCancellableCoroutine { continuation ->
    enqueue(object : Callback {
        override fun onResponse(call: Call, response: Response) = continuation.resume(response)

        // A failure that arrives after cancellation is dropped.
        override fun onFailure(call: Call, e: IOException) {
            if (!continuation.isCancelled) continuation.resumeWithException(e)
        }
    })
    continuation.invokeOnCancellation {
        runCatching { cancel() }
    }
}

/**
 * Same as launchLoadingJob with the default start.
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

/** Collects this flow in owner's scope while owner is at least minActiveState. */
fun <T> Flow<T>.launchAndCollectIn(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
): Job = owner.lifecycleScope.launch {
    // Collection restarts each time the state is reached and is cancelled when it drops below;
    // this suspends until the owner is destroyed.
    owner.repeatOnLifecycle(minActiveState) {
        collect { action(it) }
    }
}
