/*
 * Resume state for TeamRoute.loadChapters: each resume saves the value in result, flags label with
 * the sign bit and calls loadChapters again with itself, returning what it returns.
 */
package app.review2;

import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

@DebugMetadata(c = "ru.zenvavo.client.source.routes.catalog.TeamRoute", f = "TeamRoute.kt", l = 110, m = "loadUpdates")
public final class TeamUpdatesContinuation extends ContinuationImpl {
    public Object result;
    public String teamId;
    public final TeamRoute continuation;
    public int label;

    public TeamUpdatesContinuation(TeamRoute teamRoute, Continuation<? super TeamUpdatesContinuation> completion) {
        super(completion);
        this.continuation = teamRoute;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.continuation.loadChapters(0, 0L, null, this);
    }
}
