package app.comments2;

import jb.d_2;

import coroutines.c_2;
import coroutines.e_2;

/**
 * Класс продолжения загрузки комментариев.
 */
@e_2(c = "ru.zenvavo.ui.comments.CommentsDelegate", f = "CommentsDelegate.kt", l = {91}, m = "loadCommentsAsync")
public final class LoadCommentsAsyncContinuation extends c_2 {
    public final CommentsDelegate delegate;
    public boolean loaded;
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
    public LoadCommentsAsyncContinuation(CommentsDelegate delegate, d_2<? super LoadCommentsAsyncContinuation> completion) {
        super((d_2) completion);
        this.delegate = delegate;
    }

    @Override
    public final Object invokeSuspend(Object omResult) {
        // Keep the outcome of the suspended step so the resumed fetchComments can read it from
        // this object.
        this.result = omResult;
        // Setting the sign bit marks a resumption, so fetchComments continues from this object's
        // saved fields instead of starting a new call.
        this.state |= Integer.MIN_VALUE;
        return this.delegate.fetchComments(0, null, null, this, false);
    }
}
