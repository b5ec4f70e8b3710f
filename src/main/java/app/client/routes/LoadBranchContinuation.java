/*
 * Continuation for CommentRoute.loadBranch. route2 is the route that resumes; route, result and
 * label are the state loadBranch keeps across its suspension.
 */
package app.client.routes;

import jb.Continuation;

import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

@DebugMetadata(c = "ru.zenvavo.client.source.routes.CommentRoute", f = "CommentRoute.kt", l = 99, m = "loadBranch")
public final class LoadBranchContinuation extends ContinuationImpl {
    public CommentRoute route;
    public Object result;
    public int label;
    public final CommentRoute route2;

    public LoadBranchContinuation(CommentRoute commentRoute, Continuation<? super LoadBranchContinuation> continuation) {
        super((Continuation) continuation);
        this.route2 = commentRoute;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        // Marks a resume by setting the sign bit of label before re-entering loadBranch with this
        // object.
        this.label |= Integer.MIN_VALUE;
        return this.route2.loadBranch(0L, 0L, null, null, this);
    }
}
