/*
 * Resume state for CollectionRepository.getCollections: invokeSuspend records the resumed value,
 * flags label, then calls getCollections directly, so it must declare the ParseException and
 * JSONException that call can throw.
 */
package app.review2;

import java.text.ParseException;

import org.json.JSONException;

import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

@DebugMetadata(c = "ru.zenvavo.client.source.routes.catalog.CollectionRoute", f = "CollectionRoute.kt", l = 36, m = "loadCollections")
public final class CollectionLoadContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public final CollectionRepository continuation;

    public CollectionLoadContinuation(CollectionRepository collection, Continuation<? super CollectionLoadContinuation> continuation) {
        super(continuation);
        this.continuation = collection;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws ParseException, JSONException {
        this.result = obj;
        // OR-ing Integer.MIN_VALUE is idempotent: a label already flagged stays the same, e.g.
        // 0x80000001 remains 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.continuation.getCollections(0, null, null, this);
    }
}
