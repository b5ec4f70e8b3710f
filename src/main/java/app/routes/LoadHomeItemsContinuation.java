/*
 * Continuation for ContentRoute.loadHomeItems, which keeps the route it calls back in route2. On
 * resume it keeps the result, marks label and re-enters loadHomeItems with two nulls.
 */
package app.routes;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "ru.zenvavo.client.source.routes.other.ContentRoute", f = "ContentRoute.kt", l = 163, m = "loadHomeItems")
public final class LoadHomeItemsContinuation extends ContinuationImpl {
    public int label;
    public ContentRoute route;
    public Object result;
    public final ContentRoute route2;
    
    public LoadHomeItemsContinuation(final ContentRoute route2, final Continuation<? super LoadHomeItemsContinuation> continuation) {
        super((Continuation) continuation);
        this.route2 = route2;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The return value, either a final result or a suspension marker, is passed back to
        // ContinuationImpl unchanged.
        return this.route2.loadHomeItems(null, null, this);
    }
}
