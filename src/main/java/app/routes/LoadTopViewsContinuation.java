/*
 * Continuation for ContentRoute.loadTopViews. After each resume it saves the result, marks the
 * label, and calls loadTopViews again with two nulls, two zeros and itself, returning what that
 * call yields.
 */
package app.routes;

import org.json.JSONException;

import app.errors.ToastException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "ru.zenvavo.client.source.routes.other.ContentRoute", f = "ContentRoute.kt", l = 125, m = "loadTopViews")
public final class LoadTopViewsContinuation extends ContinuationImpl {
    public int label;
    public String periodKey;
    public Object result;
    public String sortKey;
    public final ContentRoute route;
    
    public LoadTopViewsContinuation(final ContentRoute route, final Continuation<? super LoadTopViewsContinuation> continuation) {
        super((Continuation) continuation);
        this.route = route;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) throws JSONException, ToastException {
        // The result is stored in a public field before the re-entry. JSONException and
        // ToastException from loadTopViews leave invokeSuspend unhandled.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.route.loadTopViews(null, null, 0, 0, this);
    }
}
