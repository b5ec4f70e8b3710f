/*
 * Suspension state for UserRoute's block call: it holds the route, a label and the last resumed
 * value. Each resume re-enters addIgnore with this object as its continuation.
 */
package app.client.routes2;

import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

@DebugMetadata(
  c = "ru.zenvavo.client.source.routes.profile.UserRoute",
  f = "UserRoute.kt",
  l = {123},
  m = "block"
)
public final class BlockContinuation extends ContinuationImpl {
  public final UserRoute route;
  public int label;
  public Object result;

  @Override
  public final Object invokeSuspend(Object object) {
    this.result = object;
    // ORing in the sign bit keeps the low bits: label 0 becomes -2147483648 and label 1 becomes
    // -2147483647.
    this.label |= Integer.MIN_VALUE;
    return this.route.addIgnore(0L, 0L, null, null, this);
  }

  public BlockContinuation(UserRoute route, Continuation<? super BlockContinuation> completion) {
    super((Continuation) completion);
    this.route = route;
  }
}
