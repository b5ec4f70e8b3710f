/*
 * Holds the suspended state of the branch-loading coroutine. When resumed, it stores the incoming
 * result, marks its state and re-enters CommentsDelegate.loadComment with itself as the
 * continuation.
 */
package app.comments2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Класс продолжения загрузки веток комментариев.
 */
@DebugMetadata(c = "ru.zenvavo.ui.comments.CommentsDelegate", f = "CommentsDelegate.kt", l = {117}, m = "loadBranchAsync")
public final class LoadBranchAsyncContinuation extends ContinuationImpl {
    public final CommentsDelegate delegate;
    // Value delivered on resumption, written just before the delegate is re-entered.
    public Object result;
    public int state;
    public CommentsDelegate owner;

    /**
     * Основной конструктор.
     *
     * @param delegate   Данные для работы с комментариями.
     * @param completion Продолжение.
     */
    public LoadBranchAsyncContinuation(CommentsDelegate delegate, Continuation<? super LoadBranchAsyncContinuation> completion) {
        super((Continuation) completion);
        this.delegate = delegate;
    }

    @Override
    public final Object invokeSuspend(Object omResult) {
        this.result = omResult;
        // Only the sign bit is set and the lower bits are kept; a state of 1 becomes 0x80000001.
        this.state |= Integer.MIN_VALUE;
        // Zero and null are passed for the other arguments; whatever loadComment returns is
        // returned from here.
        return CommentsDelegate.loadComment(this.delegate, 0L, null, 0L, null, this);
    }
}
