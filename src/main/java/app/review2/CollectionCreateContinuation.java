/*
 * Saved state for resuming CollectionRepository.saveCollection: invokeSuspend records the value it
 * is resumed with, marks label as a resume and re-enters saveCollection with this object as its
 * continuation, returning whatever that call returns.
 */
package app.review2;

import org.json.JSONException;

import app.errors.ToastException;
import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;
import ru.zenvavo.client.model.user.LibUser;

@DebugMetadata(c = "ru.zenvavo.client.source.routes.catalog.CollectionRoute", f = "CollectionRoute.kt", l = {108, 112}, m = "create")
public final class CollectionCreateContinuation extends ContinuationImpl {
    public LibUser user;
    public CollectionRepository ownerRoute;
    public Object result;
    public int label;

    public final CollectionRepository continuation;

    public CollectionCreateContinuation(CollectionRepository collection, Continuation<? super CollectionCreateContinuation> continuation) {
        super(continuation);
        this.continuation = collection;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws JSONException, ToastException {
        this.result = obj;
        // The sign bit is set while the low bits stay, e.g. label 2 becomes 0x80000002, so the
        // state index survives and the value turns negative.
        this.label |= Integer.MIN_VALUE;
        return this.continuation.saveCollection(null, null, null, null, null, false, false, null, null, null, this);
    }
}
