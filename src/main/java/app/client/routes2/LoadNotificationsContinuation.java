/*
 * Continuation for NotificationRoute's loadNotifications step. Resuming saves the incoming value,
 * sets the sign bit of label and re-enters getNotifications with this object as continuation.
 */
package app.client.routes2;

import app.errors.ToastException;
import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;
import java.text.ParseException;
import org.json.JSONException;

@DebugMetadata(
  c = "ru.zenvavo.client.source.routes.profile.NotificationRoute",
  f = "NotificationRoute.kt",
  l = {55},
  m = "loadNotifications"
)
public final class LoadNotificationsContinuation extends ContinuationImpl {
  public final NotificationRoute route;

  public int label;
  public Object result;

  @Override
  public final Object invokeSuspend(Object object) throws ParseException, JSONException, ToastException {
    this.result = object;
    this.label |= Integer.MIN_VALUE;
    // ParseException, JSONException and ToastException from getNotifications all propagate; the
    // returned object passes straight back.
    return this.route.getNotifications(0, null, null, this);
  }

  public LoadNotificationsContinuation(NotificationRoute route, Continuation<? super LoadNotificationsContinuation> completion) {
    super((Continuation) completion);
    this.route = route;
  }
}
