/*
 * Continuation for UserRoute's getUsers step. Each resume saves the value, flags label and
 * re-enters getUserList, passing itself as the fifth and final argument.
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
  l = {426},
  m = "getUsers"
)
public final class GetUsersContinuation extends ContinuationImpl {
  public final UserRoute route;

  // An extra string slot on the continuation; invokeSuspend writes only result and label, so text
  // keeps whatever it was given before.
  public String text;
  public int label;
  public Object result;

  @Override
  public final Object invokeSuspend(Object object) throws ParseException, JSONException, ToastException {
    this.result = object;
    this.label |= Integer.MIN_VALUE;
    return this.route.getUserList(0, null, null, null, this);
  }

  public GetUsersContinuation(UserRoute route, Continuation<? super GetUsersContinuation> completion) {
    super((Continuation) completion);
    this.route = route;
  }
}
