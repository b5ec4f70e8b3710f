/*
 * Resume state for TeamRoute.loadFavourite: it stores the resumed value, flags label and calls
 * loadFavourite with itself as continuation, returning that call's result.
 */
package app.review2;

import org.json.JSONException;

import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

@DebugMetadata(c = "ru.zenvavo.client.source.routes.catalog.TeamRoute", f = "TeamRoute.kt", l = 161, m = "loadFavouriteData")
public final class TeamFavouriteContinuation extends ContinuationImpl {
    public Object result;

    /**
     * Holds the route to re-enter, despite the name; completion is the caller's continuation and
     * goes to the superclass.
     */
    public final TeamRoute continuation;
    public int label;

    public TeamFavouriteContinuation(TeamRoute teamRoute, Continuation<? super TeamFavouriteContinuation> completion) {
        super(completion);
        this.continuation = teamRoute;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws JSONException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.continuation.loadFavourite(0L, null, this);
    }
}
