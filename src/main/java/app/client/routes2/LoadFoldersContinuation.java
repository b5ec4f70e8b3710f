/*
 * Continuation for FoldersRoute's loadFolders step. On resume it saves the value, marks label and
 * re-enters getFolders, passing itself last.
 */
package app.client.routes2;

import continuations.Continuation;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

@DebugMetadata(
  c = "ru.zenvavo.client.source.routes.profile.FoldersRoute",
  f = "FoldersRoute.kt",
  l = {57},
  m = "loadFolders"
)
public final class LoadFoldersContinuation extends ContinuationImpl {
  public final FoldersRoute route;

  // Separate from the final route field; invokeSuspend never writes it, so it keeps any route
  // stored earlier.
  public FoldersRoute cachedRoute;
  public int label;
  public Object result;

  @Override
  public final Object invokeSuspend(Object object) {
    this.result = object;
    this.label |= Integer.MIN_VALUE;
    return this.route.getFolders(null, null, this);
  }

  public LoadFoldersContinuation(FoldersRoute route, Continuation<? super LoadFoldersContinuation> completion) {
    super((Continuation) completion);
    this.route = route;
  }
}
