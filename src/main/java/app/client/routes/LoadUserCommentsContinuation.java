/*
 * Continuation for CommentRoute.loadUserComments. route, userId and offset keep that method's
 * state across its suspension, and route2 is the route it resumes on.
 */
package app.client.routes;

import jb.Continuation;

import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

@DebugMetadata(c = "ru.zenvavo.client.source.routes.CommentRoute", f = "CommentRoute.kt", l = 135, m = "loadUserComments")
public final class LoadUserCommentsContinuation extends ContinuationImpl {
    public CommentRoute route;
    public long userId;
    public int offset;
    public Object result;
    public int label;
    public final CommentRoute route2;

    public LoadUserCommentsContinuation(CommentRoute commentRoute, Continuation<? super LoadUserCommentsContinuation> continuation) {
        super((Continuation) continuation);
        this.route2 = commentRoute;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The resume flag is the sign bit of label, and result holds the resumed value.
        this.label |= Integer.MIN_VALUE;
        return this.route2.loadUserComments(0, 0L, null, this);
    }
}
