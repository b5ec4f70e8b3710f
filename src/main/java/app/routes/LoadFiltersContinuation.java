/*
 * Continuation for the suspending loadFilters call on ConstantsRoute. Each resume saves the result
 * and re-enters loadFilters with a null argument and this object.
 */
package app.routes;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "ru.zenvavo.client.source.routes.other.ConstantsRoute", f = "ConstantsRoute.kt", l = 55, m = "loadFilters")
public final class LoadFiltersContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ConstantsRoute route;
    
    public LoadFiltersContinuation(final ConstantsRoute route, final Continuation<? super LoadFiltersContinuation> continuation) {
        super((Continuation) continuation);
        this.route = route;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Only the sign bit changes: a label of 0 becomes Integer.MIN_VALUE, and a label already
        // carrying the bit stays the same.
        this.label |= Integer.MIN_VALUE;
        return this.route.loadFilters(null, this);
    }
}
