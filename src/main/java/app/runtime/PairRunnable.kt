/*
 * Runs one of several two-operand actions chosen by kind, casting first and second to the types
 * that branch needs. The branches register a lifecycle observer, hand fragment views to a helper,
 * log and rethrow a strict-mode violation, cancel a future after a failed worker result, run a
 * task while routing its exception to a callback, and delete a messaging token while completing a
 * task source. Any kind above 7 or below 0 reaches the else branch.
 */
package app.runtime

import android.util.Log
import android.view.ViewGroup
import androidx.fragment.app.s0_2
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.Future
import app.concurrent.CancellableFuture
import app.executors.GuardedExecutor
import app.fragment.strict.FragmentViolation
import content.ContentSelector
import messaging.SenderMetadata
import tasks.CompletionSource
import work.futures.FutureState
import work.impl.WorkerWrapper

class PairRunnable(
    val first: Any,
    val kind: Int,
    val second: Any,
) : Runnable {
    override fun run() {
        when (kind) {
                0 -> {
                    val dispatcher = first as ApplicationContextHolder
                    val backDispatcher = second as BackDispatcher
                    // Only registers the observer here; the observer itself acts on later
                    // lifecycle events of that registry.
                    dispatcher.lifecycleRegistry.addObserver(
                        BackDispatcherObserver(
                            dispatcher,
                            backDispatcher,
                        ),
                    )
                }
                1 -> {
                    val group = first as androidx.fragment.app.d_2.g_2
                    val container = second as ViewGroup
                    for (containerView in group.c) {
                        val op = containerView.a

                        val f = op.c
                        val view = f.G

                        // Entries whose G is null are skipped, so the helper call only ever
                        // receives a non-null view.
                        if (view == null) {
                            continue
                        } else {
                            androidx.datastore.preferences.protobuf.e_2.a(
                                op.a,
                                view,
                                container,
                            )
                        }
                    }
                }
                2 -> {
                    val controller = first as s0_2
                    val operation = second as s0_2.b_2

                    // Acts only while operation is still held in controller.b; otherwise the
                    // branch returns with no effect.
                    if (controller.b.contains(operation)) {

                        val finalState = operation.a

                        val fragment = operation.c

                        val view = fragment.G

                        androidx.datastore.preferences.protobuf.e_2.a(
                            finalState,
                            view,
                            controller.a,
                        )
                    } else {
                        return
                    }
                }
                3 -> {
                    val violationMessage = first as String
                    val violation = second as FragmentViolation

                    // The violation is logged before the throw, so its message and stack trace
                    // reach the log even if the exception is caught further up; the throw then
                    // ends this run.
                    Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $violationMessage", violation)

                    throw violation
                }
                4 -> {
                    val worker = first as WorkerWrapper
                    val inputMergerFactory: Future<*> = second as CancellableFuture<*>

                    val result = worker.resultFuture.value

                    // Only a Failure state leads to cancellation; any other state leaves the
                    // future untouched.
                    val exception = result is FutureState.Failure

                    if (exception) {
                        // cancel(true) also allows the thread running the future to be
                        // interrupted.
                        inputMergerFactory.cancel(true)
                    }
                }
                5 -> {
                    val runnable = first as Runnable
                    val callback = second as GuardedExecutor.Callback

                    // An Exception from the task is handed to setException instead of propagating
                    // to the executor; an Error is not caught and still propagates.
                    try {
                        runnable.run()

                        return
                    } catch (ex: Exception) {
                        (callback as GuardedExecutor.DefaultCallback).`this$0`.setException(ex)
                        return
                    }
                }
                6 -> {
                    val messaging = first as FirebaseMessaging
                    val messagingCallback = second as CompletionSource
                    try {
                        val tokenAndIid =
                                messaging.b
                        SenderMetadata.getDefaultSenderId(
                            messaging.a,
                        )
                        tokenAndIid.deleteToken()

                        // On success the completion source gets a null result; any Exception from
                        // the calls above goes to setException instead, so no Exception escapes
                        // run.
                        messagingCallback.setResult(null)
                    } catch (e: Exception) {
                        messagingCallback.setException(e)
                    }
                }
                7 -> {
                    com.monetization.ads.exo.drm.f.a_2.a(
                        first as com.monetization.ads.exo.drm.f.a_2,
                        second as com.monetization.ads.exo.drm.f,
                    )
                }

                else -> {
                    val listener = first as ContentSelector.OnSelectListener
                    val selector = second as ContentSelector
                    selector.anchor!!
                }
            }
    }
}
