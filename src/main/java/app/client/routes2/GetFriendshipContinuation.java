/*
 * Continuation for UserRoute's getFriendship step. Each resume records the value, flags label and
 * calls getFriendship again with this object as its continuation.
 */
package app.client.routes2;

import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;
import org.json.JSONException;

@DebugMetadata(
  c = "ru.zenvavo.client.source.routes.profile.UserRoute",
  f = "UserRoute.kt",
  l = {218},
  m = "getFriendship"
)
public final class GetFriendshipContinuation extends ContinuationImpl {
  public final UserRoute route;

  public int label;
  public Object result;

  @Override
  public final Object invokeSuspend(Object object) throws JSONException {
    this.result = object;
    this.label |= Integer.MIN_VALUE;
    // Only JSONException is declared here; the result of getFriendship is returned unchanged.
    return this.route.getFriendship(0L, null, this);
  }

  public GetFriendshipContinuation(UserRoute route, Continuation<? super GetFriendshipContinuation> completion) {
    super((Continuation) completion);
    this.route = route;
  }
}
