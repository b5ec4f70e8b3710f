/*
 * Continuation for UserRoute's loadBanHistory step. On resume it records the value, marks label
 * and calls getBans with this object last.
 */
package app.client.routes2;

import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;
import java.text.ParseException;
import org.json.JSONException;

@DebugMetadata(
  c = "ru.zenvavo.client.source.routes.profile.UserRoute",
  f = "UserRoute.kt",
  l = {342},
  m = "loadBanHistory"
)
public final class LoadBanHistoryContinuation extends ContinuationImpl {
  public final UserRoute route;

  public int label;
  public Object result;

  @Override
  public final Object invokeSuspend(Object object) throws ParseException, JSONException {
    this.result = object;
    this.label |= Integer.MIN_VALUE;
    // ParseException and JSONException from getBans propagate; its return value is passed back
    // untouched.
    return this.route.getBans(0, 0L, null, this);
  }

  public LoadBanHistoryContinuation(UserRoute route, Continuation<? super LoadBanHistoryContinuation> completion) {
    super((Continuation) completion);
    this.route = route;
  }
}
