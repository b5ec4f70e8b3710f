/*
 * Resume state for FoldersCache.loadFolders, a static method given the cache explicitly and false
 * as its flag; each resume records the value, flags label and returns that call's result.
 */
package app.ui.cache;

import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

@DebugMetadata(c = "ru.zenvavo.ui.main.data.cache.FoldersData", f = "FoldersData.kt", l = 24, m = "loadFolders")
public final class FoldersLoadContinuation extends ContinuationImpl {
    public Object result;
    public FoldersCache ownerCache;
    public int label;

    /**
     * Holds the cache passed to loadFolders, not a continuation; the caller's continuation goes to
     * the superclass.
     */
    public final FoldersCache continuation;

    public FoldersLoadContinuation(FoldersCache foldersData, Continuation<? super FoldersLoadContinuation> completion) {
        super(completion);
        this.continuation = foldersData;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return FoldersCache.loadFolders(this.continuation, false, this);
    }
}
