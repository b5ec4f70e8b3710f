/*
 * Holds the suspended state of the comments-loading coroutine. On resumption it saves the result,
 * flags its state and calls CommentsDelegate.fetchComments again, passing itself as the
 * continuation.
 */
package app.comments2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Класс продолжения загрузки комментариев.
 */
@DebugMetadata(c = "ru.zenvavo.ui.comments.CommentsDelegate", f = "CommentsDelegate.kt", l = {91}, m = "loadCommentsAsync")
public final class LoadCommentsAsyncContinuation extends ContinuationImpl {
    public final CommentsDelegate delegate;
    public boolean loaded;
    // Result handed in by invokeSuspend, stored before the delegate is re-entered.
    public Object result;
    public int state;
    public CommentsDelegate owner;
    public CommentsDelegate previousOwner;

    /**
     * Основной конструктор.
     *
     * @param delegate   Данные для работы с комментариями.
     * @param completion Продолжение.
     */
    public LoadCommentsAsyncContinuation(CommentsDelegate delegate, Continuation<? super LoadCommentsAsyncContinuation> completion) {
        super((Continuation) completion);
        this.delegate = delegate;
    }

    @Override
    public final Object invokeSuspend(Object omResult) {
        this.result = omResult;
        // ORs in the sign bit and leaves the other bits unchanged, so a state of 2 becomes
        // 0x80000002.
        this.state |= Integer.MIN_VALUE;
        // Passes 0, null, null and false for the other arguments and returns fetchComments' result
        // as is.
        return this.delegate.fetchComments(0, null, null, this, false);
    }
}
