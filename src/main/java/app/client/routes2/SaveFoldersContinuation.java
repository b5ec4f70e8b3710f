/*
 * Continuation for NotificationRoute's saveFolders step. Each resume stores the incoming value,
 * flags label and re-enters setFolderNotifications, passing this object as the third argument.
 */
package app.client.routes2;

import app.errors.ToastException;
import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;
import org.json.JSONException;

@DebugMetadata(
  c = "ru.zenvavo.client.source.routes.profile.NotificationRoute",
  f = "NotificationRoute.kt",
  l = {184},
  m = "saveFolders"
)
public final class SaveFoldersContinuation extends ContinuationImpl {
  public final NotificationRoute route;

  public int label;
  public Object result;

  @Override
  public final Object invokeSuspend(Object object) throws JSONException, ToastException {
    this.result = object;
    // The OR keeps the low bits: label 5 becomes -2147483643.
    this.label |= Integer.MIN_VALUE;
    // Declared JSONException and ToastException pass through.
    return this.route.setFolderNotifications(null, null, this);
  }

  public SaveFoldersContinuation(NotificationRoute route, Continuation<? super SaveFoldersContinuation> completion) {
    super((Continuation) completion);
    this.route = route;
  }
}
