/*
 * Resume state for ReviewRepository.saveReview, a fourteen-argument call whose last argument is
 * this object; invokeSuspend saves the resumed value, flags label and returns saveReview's result
 * as is.
 */
package app.review2;

import java.text.ParseException;

import org.json.JSONException;

import app.errors.ToastException;
import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;
import ru.zenvavo.client.model.user.LibUser;

@DebugMetadata(c = "ru.zenvavo.client.source.routes.catalog.ReviewRoute", f = "ReviewRoute.kt", l = {136, 140}, m = "create")
public final class ReviewCreateContinuation extends ContinuationImpl {
    public LibUser user;
    public ReviewRepository ownerRoute;
    public Object result;
    public int label;

    // Named continuation but holds the repository whose saveReview is re-entered; the caller's
    // continuation is handed to the superclass instead.
    public final ReviewRepository continuation;

    public ReviewCreateContinuation(ReviewRepository newReviewRoute, Continuation<? super ReviewCreateContinuation> continuation) {
        super(continuation);
        this.continuation = newReviewRoute;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws ParseException, JSONException, ToastException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.continuation.saveReview(null, null, null, null, 0L, null, null, null, null, null, false, null, null, this);
    }
}
