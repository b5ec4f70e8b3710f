/*
 * Continuation for NotificationRoute's read step. Each resume records the value, flags label and
 * calls deleteNotification with itself as the last argument.
 */
package app.client.routes2;

import app.errors.ToastException;
import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

@DebugMetadata(
  c = "ru.zenvavo.client.source.routes.profile.NotificationRoute",
  f = "NotificationRoute.kt",
  l = {201},
  m = "read"
)
public final class ReadNotificationContinuation extends ContinuationImpl {
  public final NotificationRoute route;

  public int label;
  public Object result;

  @Override
  public final Object invokeSuspend(Object object) throws ToastException {
    this.result = object;
    this.label |= Integer.MIN_VALUE;
    // Only ToastException is declared; deleteNotification's result is returned without change.
    return this.route.deleteNotification(0L, null, this);
  }

  public ReadNotificationContinuation(NotificationRoute route, Continuation<? super ReadNotificationContinuation> completion) {
    super((Continuation) completion);
    this.route = route;
  }
}
