/*
 * Resume state for CollectionRepository.getCollection: each resume stores the incoming value in
 * result, flags label and calls getCollection again with this object, passing its result straight
 * back.
 */
package app.review2;

import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

@DebugMetadata(c = "ru.zenvavo.client.source.routes.catalog.CollectionRoute", f = "CollectionRoute.kt", l = 71, m = "loadExtended")
public final class CollectionExtendedContinuation extends ContinuationImpl {
    public Object result;
    public CollectionRepository ownerRoute;
    public int label;

    /**
     * Holds the repository to call back into, not the caller; the caller's continuation goes to
     * the superclass constructor.
     */
    public final CollectionRepository continuation;

    public CollectionExtendedContinuation(CollectionRepository collection, Continuation<? super CollectionExtendedContinuation> continuation) {
        super(continuation);
        this.continuation = collection;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.continuation.getCollection(0L, null, this);
    }
}
