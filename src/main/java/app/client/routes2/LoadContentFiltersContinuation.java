/*
 * Continuation for UserRoute's loadContentFilters step. Resuming saves the value in result, sets
 * label's sign bit and re-enters getContentFilter with itself as continuation.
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
  l = {485},
  m = "loadContentFilters"
)
public final class LoadContentFiltersContinuation extends ContinuationImpl {
  public final UserRoute route;

  public int label;
  public Object result;

  @Override
  public final Object invokeSuspend(Object object) throws JSONException, ToastException {
    this.result = object;
    this.label |= Integer.MIN_VALUE;
    // Any JSONException or ToastException from getContentFilter passes through unchanged.
    return this.route.getContentFilter(0L, null, this);
  }

  public LoadContentFiltersContinuation(UserRoute route, Continuation<? super LoadContentFiltersContinuation> completion) {
    super((Continuation) completion);
    this.route = route;
  }
}
