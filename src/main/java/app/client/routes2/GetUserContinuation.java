/*
 * Continuation for UserRoute's getUser step. Resuming stores the incoming value, flags label and
 * re-enters getProfile with this object as the continuation.
 */
package app.client.routes2;

import app.errors.ToastException;
import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;
import java.text.ParseException;
import org.json.JSONException;

@DebugMetadata(
  c = "ru.zenvavo.client.source.routes.profile.UserRoute",
  f = "UserRoute.kt",
  l = {246},
  m = "getUser"
)
public final class GetUserContinuation extends ContinuationImpl {
  public final UserRoute route;
  public int label;
  public Object result;

  @Override
  public final Object invokeSuspend(Object object) throws ParseException, JSONException, ToastException {
    this.result = object;
    this.label |= Integer.MIN_VALUE;
    // ParseException, JSONException and ToastException from getProfile all pass through to the
    // resumer.
    return this.route.getProfile(0L, null, this);
  }

  public GetUserContinuation(UserRoute route, Continuation<? super GetUserContinuation> completion) {
    super((Continuation) completion);
    this.route = route;
  }
}
