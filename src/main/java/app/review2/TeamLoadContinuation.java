/*
 * Resume state for TeamRoute.loadTeamPage: invokeSuspend records the value it is resumed with,
 * sets label's sign bit and re-enters loadTeamPage with this object, returning its result.
 */
package app.review2;

import org.json.JSONException;

import app.errors.ToastException;
import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

@DebugMetadata(c = "ru.zenvavo.client.source.routes.catalog.TeamRoute", f = "TeamRoute.kt", l = 34, m = "loadTeams")
public final class TeamLoadContinuation extends ContinuationImpl {
    public int page;
    public Object result;

    public final TeamRoute continuation;
    public int label;

    public TeamLoadContinuation(TeamRoute teamRoute, Continuation<? super TeamLoadContinuation> completion) {
        super(completion);
        this.continuation = teamRoute;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws JSONException, ToastException {
        this.result = obj;
        // Only bit 31 changes, so label 1 becomes 0x80000001 and the index stays readable in the
        // low bits.
        this.label |= Integer.MIN_VALUE;
        return this.continuation.loadTeamPage(0, null, null, this);
    }
}
