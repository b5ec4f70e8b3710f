/*
 * Continuation for FriendRoute's loadFriends step. Each resume records the value, flags label and
 * re-enters getFriendships, passing itself as the sixth argument.
 */
package app.client.routes2;

import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

@DebugMetadata(
  c = "ru.zenvavo.client.source.routes.profile.FriendRoute",
  f = "FriendRoute.kt",
  l = {71},
  m = "loadFriends"
)
public final class LoadFriendsContinuation extends ContinuationImpl {
  public final FriendRoute route;

  // count, cursorId and cursorValue are extra slots that invokeSuspend never writes.
  public int count;
  public int label;
  public Object result;
  public long cursorId;
  public Long cursorValue;

  @Override
  public final Object invokeSuspend(Object object) {
    this.result = object;
    this.label |= Integer.MIN_VALUE;
    return this.route.getFriendships(0L, 0, null, null, 0, this);
  }

  public LoadFriendsContinuation(FriendRoute route, Continuation<? super LoadFriendsContinuation> completion) {
    super((Continuation) completion);
    this.route = route;
  }
}
