/*
 * Resumes the suspending loadPerson call of ContentRoute. invokeSuspend stores the incoming
 * result, flags label, and re-enters loadPerson with three nulls and this continuation.
 */
package app.routes;

import org.json.JSONException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Ties this frame to the loadPerson method of ContentRoute for coroutine debug and stack trace
 * output.
 */
@DebugMetadata(c = "ru.zenvavo.client.source.routes.other.ContentRoute", f = "ContentRoute.kt", l = 382, m = "loadPerson")
public final class LoadPersonContinuation extends ContinuationImpl {
    public int label;
    public String personId;
    public Object result;
    public final ContentRoute route;
    
    public LoadPersonContinuation(final ContentRoute route, final Continuation<? super LoadPersonContinuation> continuation) {
        super((Continuation) continuation);
        this.route = route;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) throws JSONException {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.route.loadPerson(null, null, null, this);
    }
}
