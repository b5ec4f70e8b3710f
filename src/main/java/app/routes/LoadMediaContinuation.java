/*
 * Continuation for ContentRoute.loadMedia. The constructor keeps the route and the caller's
 * continuation, and each invokeSuspend records the resumed result before calling loadMedia again
 * with itself.
 */
package app.routes;

import java.util.List;

import org.json.JSONException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "ru.zenvavo.client.source.routes.other.ContentRoute", f = "ContentRoute.kt", l = 50, m = "loadMedia")
public final class LoadMediaContinuation extends ContinuationImpl {
    public String mediaId;
    public List mediaList;
    public int label;
    public Object result;
    public final ContentRoute route;
    
    public LoadMediaContinuation(final ContentRoute route, final Continuation<? super LoadMediaContinuation> continuation) {
        super((Continuation) continuation);
        this.route = route;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) throws JSONException {
        this.result = result;
        // OR with Integer.MIN_VALUE sets the top bit only, so a label of 3 becomes -2147483645.
        // Any JSONException from loadMedia propagates to the caller.
        this.label |= Integer.MIN_VALUE;
        return this.route.loadMedia(0, null, null, null, null, this);
    }
}
