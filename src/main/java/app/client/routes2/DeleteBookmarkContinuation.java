/*
 * Continuation for FoldersRoute's deleteBookmark step. Resuming stores the value, flags label and
 * re-enters changeMediaType, giving this object as the continuation.
 */
package app.client.routes2;

import app.errors.ToastException;
import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;
import org.json.JSONException;

@DebugMetadata(
  c = "ru.zenvavo.client.source.routes.profile.FoldersRoute",
  f = "FoldersRoute.kt",
  l = {169},
  m = "deleteBookmark"
)
public final class DeleteBookmarkContinuation extends ContinuationImpl {
  public final FoldersRoute route;
  public int label;
  public Object result;

  @Override
  public final Object invokeSuspend(Object object) throws JSONException, ToastException {
    this.result = object;
    // After this OR, label is negative whatever its prior value; for example, 3 becomes
    // -2147483645.
    this.label |= Integer.MIN_VALUE;
    return this.route.changeMediaType(0L, null, null, this);
  }

  public DeleteBookmarkContinuation(FoldersRoute route, Continuation<? super DeleteBookmarkContinuation> completion) {
    super((Continuation) completion);
    this.route = route;
  }
}
