/*
 * Continuation for FoldersRoute's changeBookmark step, holding the route, a label and the resumed
 * value. Resuming re-enters saveChapterBookmark with this object as the eighth and final argument.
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
  l = {129},
  m = "changeBookmark"
)
public final class ChangeBookmarkContinuation extends ContinuationImpl {
  public final FoldersRoute route;
  public int label;
  public Object result;

  @Override
  public final Object invokeSuspend(Object object) throws JSONException, ToastException {
    this.result = object;
    // Setting the sign bit turns a label of 2 into -2147483646 while keeping its low bits.
    this.label |= Integer.MIN_VALUE;
    // Whatever saveChapterBookmark returns is passed straight back.
    return this.route.saveChapterBookmark(null, 0L, null, null, 0, 0, 0, this);
  }

  public ChangeBookmarkContinuation(FoldersRoute route, Continuation<? super ChangeBookmarkContinuation> completion) {
    super((Continuation) completion);
    this.route = route;
  }
}
