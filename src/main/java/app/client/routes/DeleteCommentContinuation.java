/*
 * Continuation for CommentRoute.deleteComment. It stores the value a suspension resumes with and
 * calls deleteComment again, passing itself.
 */
package app.client.routes;

import jb.Continuation;

import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

@DebugMetadata(c = "ru.zenvavo.client.source.routes.CommentRoute", f = "CommentRoute.kt", l = 290, m = "deleteComment")
public final class DeleteCommentContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CommentRoute route;

    public DeleteCommentContinuation(CommentRoute commentRoute, Continuation<? super DeleteCommentContinuation> continuation) {
        super((Continuation) continuation);
        this.route = commentRoute;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        // The sign bit on label is the Kotlin coroutine flag that marks this as a resume rather
        // than a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.route.deleteComment(0L, null, this);
    }
}
