/*
 * Resume state for ReviewRepository.loadReviews: on each resume it records the incoming value,
 * marks label with the sign bit and re-enters loadReviews, whose result it returns.
 */
package app.review2;

import java.text.ParseException;

import org.json.JSONException;

import app.errors.ToastException;
import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

@DebugMetadata(c = "ru.zenvavo.client.source.routes.catalog.ReviewRoute", f = "ReviewRoute.kt", l = 37, m = "loadReviews")
public final class ReviewLoadContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public final ReviewRepository continuation;

    public ReviewLoadContinuation(ReviewRepository reviewRepository, Continuation<? super ReviewLoadContinuation> continuation) {
        super(continuation);
        this.continuation = reviewRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws ParseException, JSONException, ToastException {
        this.result = obj;
        // Marking keeps the state bits, e.g. label 3 turns into 0x80000003, and repeating the OR
        // leaves it unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.continuation.loadReviews(0, null, null, this);
    }
}
