/*
 * Continuation for UserRoute's getIgnore step. On resume it saves the value in result, marks label
 * and re-enters getIgnore with itself last.
 */
package app.client.routes2;

import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;
import org.json.JSONException;

@DebugMetadata(
  c = "ru.zenvavo.client.source.routes.profile.UserRoute",
  f = "UserRoute.kt",
  l = {233},
  m = "getIgnore"
)
public final class GetIgnoreContinuation extends ContinuationImpl {
  public final UserRoute route;
  public int label;
  public Object result;

  @Override
  public final Object invokeSuspend(Object object) throws JSONException {
    this.result = object;
    // Declares only JSONException and returns whatever getIgnore yields.
    this.label |= Integer.MIN_VALUE;
    return this.route.getIgnore(0L, null, this);
  }

  public GetIgnoreContinuation(UserRoute route, Continuation<? super GetIgnoreContinuation> completion) {
    super((Continuation) completion);
    this.route = route;
  }
}
