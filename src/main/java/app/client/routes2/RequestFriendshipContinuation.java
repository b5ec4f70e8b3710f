/*
 * Continuation for UserRoute's requestFriendship step, whose annotation lists two positions in its
 * l array. Resuming stores the value, marks label and re-enters setFriendship.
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
  l = {191, 193},
  m = "requestFriendship"
)
public final class RequestFriendshipContinuation extends ContinuationImpl {
  public final UserRoute route;
  public int label;
  public Object result;

  @Override
  public final Object invokeSuspend(Object object) throws JSONException, ToastException {
    this.result = object;
    this.label |= Integer.MIN_VALUE;
    // Passes 0, 0L, null and this object. JSONException and ToastException pass through.
    return this.route.setFriendship(0, 0L, null, this);
  }

  public RequestFriendshipContinuation(UserRoute route, Continuation<? super RequestFriendshipContinuation> completion) {
    super((Continuation) completion);
    this.route = route;
  }
}
