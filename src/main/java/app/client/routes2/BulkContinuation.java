/*
 * Continuation for FriendRoute's bulk step. invokeSuspend stores the incoming value in result,
 * sets the top bit of label and re-enters updateStatus, passing itself last.
 */
package app.client.routes2;

import app.errors.ToastException;
import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;
import org.json.JSONException;

@DebugMetadata(
  c = "ru.zenvavo.client.source.routes.profile.FriendRoute",
  f = "FriendRoute.kt",
  l = {110},
  m = "bulk"
)
public final class BulkContinuation extends ContinuationImpl {
  public final FriendRoute route;

  public int label;
  public Object result;

  @Override
  public final Object invokeSuspend(Object object) throws JSONException, ToastException {
    this.result = object;
    this.label |= Integer.MIN_VALUE;
    // Zero, 0L and null are the values handed over. A JSONException or ToastException from
    // updateStatus propagates unchanged to whoever resumed this object.
    return this.route.updateStatus(0, 0L, null, this);
  }

  public BulkContinuation(FriendRoute route, Continuation<? super BulkContinuation> completion) {
    super((Continuation) completion);
    this.route = route;
  }
}
