/*
 * Continuation for NotificationRoute's loadCounts step. Each resume stores the value, flags label
 * and re-enters getCounts with this object as its second argument.
 */
package app.client.routes2;

import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

@DebugMetadata(
  c = "ru.zenvavo.client.source.routes.profile.NotificationRoute",
  f = "NotificationRoute.kt",
  l = {30},
  m = "loadCounts"
)
public final class LoadCountsContinuation extends ContinuationImpl {
  public final NotificationRoute route;

  public int label;
  public Object result;

  @Override
  public final Object invokeSuspend(Object object) {
    this.result = object;
    this.label |= Integer.MIN_VALUE;
    // No checked exceptions are declared on this path; getCounts' result is returned as is.
    return this.route.getCounts(null, this);
  }

  public LoadCountsContinuation(NotificationRoute route, Continuation<? super LoadCountsContinuation> completion) {
    super((Continuation) completion);
    this.route = route;
  }
}
