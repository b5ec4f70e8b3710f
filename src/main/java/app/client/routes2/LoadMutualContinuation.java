/*
 * Continuation for FriendRoute's loadMutual step. On resume it stores the value, marks label and
 * calls getMutualFriends with this object last.
 */
package app.client.routes2;

import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

@DebugMetadata(
  c = "ru.zenvavo.client.source.routes.profile.FriendRoute",
  f = "FriendRoute.kt",
  l = {32},
  m = "loadMutual"
)
public final class LoadMutualContinuation extends ContinuationImpl {
  public final FriendRoute route;

  public int label;
  public Object result;

  @Override
  public final Object invokeSuspend(Object object) {
    this.result = object;
    // A label of 0 becomes -2147483648 here, so it is negative after any resume.
    this.label |= Integer.MIN_VALUE;
    return this.route.getMutualFriends(0L, 0, this);
  }

  public LoadMutualContinuation(FriendRoute route, Continuation<? super LoadMutualContinuation> completion) {
    super((Continuation) completion);
    this.route = route;
  }
}
