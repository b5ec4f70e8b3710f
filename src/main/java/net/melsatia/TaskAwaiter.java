/*
 * Turns a Task into a suspend call. When task.l() is false, the caller suspends until a callback
 * resumes it; otherwise the answer comes at once from the task's own state.
 */
package net.melsatia;

import c6.Task;

import java.util.concurrent.CancellationException;

public final class TaskAwaiter {
    public static final Object await(Task task, kotlin.coroutines.Continuation<Object> continuation) {
        Object result;
        if (!task.l()) {
            // The callback runs through DirectExecutor on whichever thread delivers it; getResult
            // returns a value already delivered, or the marker that suspends the caller.
            kotlinx.coroutines.CancellableContinuationImpl cancellableContinuation = new kotlinx.coroutines.CancellableContinuationImpl(n5.a_2.M(continuation), 1);
            cancellableContinuation.initCancellability();
            task.c(DirectExecutor.INSTANCE, new TaskCallback(cancellableContinuation));
            result = cancellableContinuation.getResult();
        } else {
            // Checked in order: a non-null task.h() is thrown unchanged, then a true task.k()
            // raises CancellationException, and only otherwise is task.i() returned.
            Exception exception = task.h();
            if (exception != null) {
                // rethrow always throws, so the outer throw never runs.
                throw rethrow(exception);
            } else if (task.k()) {
                throw new CancellationException("Task " + task + " was cancelled normally.");
            } else {
                result = task.i();
            }
        }
        return result;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
