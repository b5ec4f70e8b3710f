/*
 * Continuation for UserRoute's editComment step. Resuming stores the incoming value, sets the sign
 * bit of label and re-enters updateIgnore with this object last.
 */
package app.client.routes2;

import app.errors.ToastException;
import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;
import org.json.JSONException;

@DebugMetadata(
  c = "ru.zenvavo.client.source.routes.profile.UserRoute",
  f = "UserRoute.kt",
  l = {167},
  m = "editComment"
)
public final class EditCommentContinuation extends ContinuationImpl {
  public final UserRoute route;
  public int label;
  public Object result;

  @Override
  public final Object invokeSuspend(Object object) throws JSONException, ToastException {
    this.result = object;
    // Low bits survive the OR: a label of 1 becomes -2147483647.
    this.label |= Integer.MIN_VALUE;
    return this.route.updateIgnore(0L, null, null, this);
  }

  public EditCommentContinuation(UserRoute route, Continuation<? super EditCommentContinuation> completion) {
    super((Continuation) completion);
    this.route = route;
  }
}
