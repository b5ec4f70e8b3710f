/*
 * Carries the suspended state of ContentRoute.favorite. The constructor hands the caller's
 * continuation to ContinuationImpl as the completion, and invokeSuspend re-enters favorite with
 * this object.
 */
package app.routes;

import org.json.JSONException;

import app.errors.ToastException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "ru.zenvavo.client.source.routes.other.ContentRoute", f = "ContentRoute.kt", l = 438, m = "favorite")
public final class FavoriteContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ContentRoute route;
    
    public FavoriteContinuation(final ContentRoute route, final Continuation<? super FavoriteContinuation> continuation) {
        super((Continuation) continuation);
        this.route = route;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) throws JSONException, ToastException {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Fixed zero and null arguments go in. Whatever favorite returns, a value or a suspension
        // marker, is returned unchanged, and JSONException or ToastException pass straight out.
        return this.route.favorite(0L, null, null, this);
    }
}
