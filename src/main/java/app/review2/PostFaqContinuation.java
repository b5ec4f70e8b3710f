/*
 * Resume state for PostRoute.loadFAQArticles: when resumed it stores the value in result, flags
 * label and re-enters loadFAQArticles with itself as continuation, returning that call's value.
 */
package app.review2;

import org.json.JSONException;

import app.errors.ToastException;
import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

@DebugMetadata(c = "ru.zenvavo.client.source.routes.catalog.PostRoute", f = "PostRoute.kt", l = 40, m = "loadFAQArticles")
public final class PostFaqContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public PostRoute ownerRoute;

    public final PostRoute continuation;
    public long id;

    public PostFaqContinuation(PostRoute route, Continuation<? super PostFaqContinuation> continuation) {
        super(continuation);
        this.continuation = route;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws JSONException, ToastException {
        this.result = obj;
        // Only the top bit changes, so label 0 becomes Integer.MIN_VALUE and the earlier index
        // comes back by masking that bit off.
        this.label |= Integer.MIN_VALUE;
        return this.continuation.loadFAQArticles(0L, null, this);
    }
}
