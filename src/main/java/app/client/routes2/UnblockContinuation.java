/*
 * Continuation for UserRoute's unblock step. Resuming records the value, marks label and calls
 * getIgnoreStatus with itself as the continuation.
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
  l = {139},
  m = "unblock"
)
public final class UnblockContinuation extends ContinuationImpl {
  public final UserRoute route;
  public int label;
  public Object result;

  @Override
  public final Object invokeSuspend(Object object) throws JSONException, ToastException {
    this.result = object;
    this.label |= Integer.MIN_VALUE;
    // JSONException and ToastException from getIgnoreStatus propagate; its result is returned
    // unchanged.
    return this.route.getIgnoreStatus(0L, null, this);
  }

  public UnblockContinuation(UserRoute route, Continuation<? super UnblockContinuation> completion) {
    super((Continuation) completion);
    this.route = route;
  }
}
