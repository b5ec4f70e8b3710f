/*
 * Continuation for CommentRoute.loadComments. The json, dateFormat, since and route fields hold
 * state that method keeps across its suspensions, and result2, not result, receives the resumed
 * value.
 */
package app.client.routes;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import jb.Continuation;

import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

import org.json.JSONException;
import org.json.JSONObject;

@DebugMetadata(c = "ru.zenvavo.client.source.routes.CommentRoute", f = "CommentRoute.kt", l = {47, 55}, m = "loadComments")
public final class LoadCommentsContinuation extends ContinuationImpl {
    public CommentRoute route;
    public Object result;
    public JSONObject json;
    public SimpleDateFormat dateFormat;
    public long since;
    public Object result2;
    public int label;
    public final CommentRoute route2;

    public LoadCommentsContinuation(CommentRoute commentRoute, Continuation<? super LoadCommentsContinuation> continuation) {
        super((Continuation) continuation);
        this.route2 = commentRoute;
    }

    @Override
    public final Object invokeSuspend(Object object) throws ParseException, JSONException {
        this.result2 = object;
        // The sign bit of label marks a resume in the Kotlin coroutine convention.
        this.label |= Integer.MIN_VALUE;
        return this.route2.loadComments(0, 0L, null, null, this);
    }
}
