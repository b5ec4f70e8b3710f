/*
 * Resume state for FiltersCache.loadFilters, a static method given the cache as its first
 * argument; invokeSuspend stores the resumed value, flags label and returns loadFilters' result.
 */
package app.ui.cache;

import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

@DebugMetadata(c = "ru.zenvavo.ui.main.data.cache.FiltersData", f = "FiltersData.kt", l = 32, m = "loadFilters")
public final class FiltersLoadContinuation extends ContinuationImpl {
    public Object result;
    public FiltersCache ownerCache;
    public int label;

    public final FiltersCache continuation;

    public FiltersLoadContinuation(FiltersCache filtersData, Continuation<? super FiltersLoadContinuation> continuation) {
        super(continuation);
        this.continuation = filtersData;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set, e.g. label 0 becomes Integer.MIN_VALUE, leaving the low bits as the
        // state index.
        this.label |= Integer.MIN_VALUE;
        return FiltersCache.loadFilters(this.continuation, null, this);
    }
}
