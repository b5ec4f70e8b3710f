/*
 * Continuation for FoldersRoute's loadFoldersItemsCount step. Resuming stores the value, sets
 * label's sign bit and calls getFoldersBySite with this object as continuation.
 */
package app.client.routes2;

import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

@DebugMetadata(
  c = "ru.zenvavo.client.source.routes.profile.FoldersRoute",
  f = "FoldersRoute.kt",
  l = {39},
  m = "loadFoldersItemsCount"
)
public final class LoadFoldersItemsCountContinuation extends ContinuationImpl {
  public final FoldersRoute route;

  // cachedRoute and key are slots invokeSuspend leaves alone; only result and label change on
  // resume.
  public FoldersRoute cachedRoute;
  public int label;
  public Object result;
  public String key;

  @Override
  public final Object invokeSuspend(Object object) {
    this.result = object;
    this.label |= Integer.MIN_VALUE;
    return this.route.getFoldersBySite(null, null, this);
  }

  public LoadFoldersItemsCountContinuation(FoldersRoute route, Continuation<? super LoadFoldersItemsCountContinuation> completion) {
    super((Continuation) completion);
    this.route = route;
  }
}
