/*
 * Holds resume state for the suspending delete call on ContentRoute. On resume it records the
 * incoming result, flags its label and calls delete again with itself as the continuation.
 */
package app.routes;

import org.json.JSONException;

import app.errors.ToastException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "ru.zenvavo.client.source.routes.other.ContentRoute", f = "ContentRoute.kt", l = 491, m = "delete")
public final class DeleteContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ContentRoute route;
    
    public DeleteContinuation(final ContentRoute route, final Continuation<? super DeleteContinuation> continuation) {
        super((Continuation) continuation);
        this.route = route;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) throws JSONException, ToastException {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit, so a label of 1 becomes -2147483647
        // while its low bits stay intact.
        this.label |= Integer.MIN_VALUE;
        return this.route.delete(0L, null, null, this);
    }
}
