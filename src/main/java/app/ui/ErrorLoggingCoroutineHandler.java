/*
 * Coroutine exception handler that prints the stack trace of each exception it receives and does
 * nothing else.
 */
package app.ui;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ErrorLoggingCoroutineHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public ErrorLoggingCoroutineHandler() {
        // Registering under CoroutineExceptionHandler.Key lets a coroutine context find this
        // element as its exception handler.
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable th) {
        th.printStackTrace();
    }
}
