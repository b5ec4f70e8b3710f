/*
 * Resume state for ReviewRepository.loadReview: invokeSuspend keeps the value it is resumed with
 * in result, sets the top bit of label and calls loadReview again with itself, passing its return
 * value up.
 */
package app.review2;

import java.text.ParseException;

import org.json.JSONException;

import app.errors.ToastException;
import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

@DebugMetadata(c = "ru.zenvavo.client.source.routes.catalog.ReviewRoute", f = "ReviewRoute.kt", l = 92, m = "loadExtended")
public final class ReviewExtendedContinuation extends ContinuationImpl {
    public Object result;
    public ReviewRepository ownerRoute;
    public int label;

    public final ReviewRepository continuation;

    public ReviewExtendedContinuation(ReviewRepository reviewRepository, Continuation<? super ReviewExtendedContinuation> continuation) {
        super(continuation);
        this.continuation = reviewRepository;
    }

    /**
     * Declares ParseException, JSONException and ToastException because loadReview is called
     * directly and may throw any of them.
     */
    @Override
    public final Object invokeSuspend(Object obj) throws ParseException, JSONException, ToastException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.continuation.loadReview(0L, null, this);
    }
}
