/*
 * Continuation for ContentRoute.subscribe. On resume it saves the result, sets label's sign bit,
 * and re-enters subscribe with fixed zero, null and false values, returning that call's result
 * unchanged.
 */
package app.routes;

import org.json.JSONException;

import app.errors.ToastException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "ru.zenvavo.client.source.routes.other.ContentRoute", f = "ContentRoute.kt", l = 456, m = "subscribe")
public final class SubscribeContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public boolean subscribed;
    public final ContentRoute route;
    
    public SubscribeContinuation(final ContentRoute route, final Continuation<? super SubscribeContinuation> continuation) {
        super((Continuation) continuation);
        this.route = route;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) throws JSONException, ToastException {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Unlike the other route calls, the continuation is passed fourth here, before the
        // trailing boolean argument false.
        return this.route.subscribe(0L, null, null, this, false);
    }
}
