package app.ui;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ErrorLoggingCoroutineHandler extends kotlin.coroutines.AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public ErrorLoggingCoroutineHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext context, Throwable th) {
        // Errors reaching this handler are only printed, never rethrown.
        th.printStackTrace();
    }
}
