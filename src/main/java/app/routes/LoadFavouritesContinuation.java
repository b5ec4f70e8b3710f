/*
 * Resumes ContentRoute.loadFavourites: invokeSuspend stores the result it was resumed with, marks
 * the label, and calls loadFavourites again with zero, two nulls and this continuation.
 */
package app.routes;

import org.json.JSONException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "ru.zenvavo.client.source.routes.other.ContentRoute", f = "ContentRoute.kt", l = 241, m = "loadFavourites")
public final class LoadFavouritesContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ContentRoute route;
    
    public LoadFavouritesContinuation(final ContentRoute route, final Continuation<? super LoadFavouritesContinuation> continuation) {
        // The caller's continuation becomes the completion that ContinuationImpl resumes once
        // loadFavourites finishes for good.
        super((Continuation) continuation);
        this.route = route;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) throws JSONException {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.route.loadFavourites(0, null, null, this);
    }
}
