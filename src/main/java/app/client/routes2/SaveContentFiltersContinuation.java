/*
 * Continuation for UserRoute's saveContentFilters step. On resume it saves the value in result,
 * sets label's sign bit and calls setContentFilter with itself last.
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
  l = {503},
  m = "saveContentFilters"
)
public final class SaveContentFiltersContinuation extends ContinuationImpl {
  public final UserRoute route;
  public Object result;
  public int label;

  @Override
  public final Object invokeSuspend(Object object) throws JSONException, ToastException {
    this.result = object;
    this.label |= Integer.MIN_VALUE;
    // setContentFilter's return value is handed back as is, and its JSONException or
    // ToastException propagates.
    return this.route.setContentFilter(null, 0L, null, this);
  }

  public SaveContentFiltersContinuation(UserRoute route, Continuation<? super SaveContentFiltersContinuation> completion) {
    super((Continuation) completion);
    this.route = route;
  }
}
