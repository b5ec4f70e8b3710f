/*
 * Continuation for NotificationRoute's delete step. It keeps the route, a label and the resumed
 * value, and each resume calls markRead with itself as the last argument.
 */
package app.client.routes2;

import app.errors.ToastException;
import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

@DebugMetadata(
  c = "ru.zenvavo.client.source.routes.profile.NotificationRoute",
  f = "NotificationRoute.kt",
  l = {193},
  m = "delete"
)
public final class DeleteNotificationContinuation extends ContinuationImpl {
  public final NotificationRoute route;

  public int label;
  public Object result;

  @Override
  public final Object invokeSuspend(Object object) throws ToastException {
    this.result = object;
    this.label |= Integer.MIN_VALUE;
    // Only ToastException is declared for this re-entry into markRead, so no JSON or parse errors
    // are expected from it.
    return this.route.markRead(0L, null, this);
  }

  public DeleteNotificationContinuation(NotificationRoute route, Continuation<? super DeleteNotificationContinuation> completion) {
    super((Continuation) completion);
    this.route = route;
  }
}
