/*
 * Continuation base for restricted suspension. The constructor throws IllegalArgumentException for
 * a parent whose context is not EmptyCoroutineContext, while a null parent skips the check.
 * getContext always answers with the empty context.
 */
package coroutines;

public abstract class RestrictedCoroutine extends kotlin.coroutines.jvm.internal.BaseContinuationImpl {
    public RestrictedCoroutine(kotlin.coroutines.Continuation<Object> continuation) {
        super(continuation);
        if (continuation != null && continuation.getContext() != kotlin.coroutines.EmptyCoroutineContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
        }
    }

    @Override
    public final kotlin.coroutines.CoroutineContext getContext() {
        return kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
    }
}
