/*
 * Keeps the state of a suspended NotificationsViewModel.fetchPage call; viewModel holds a local
 * across the suspension, and invokeSuspend stores the result and passes this object back to
 * fetchPage to resume it.
 */
package app.notifications;

import app.errors.ToastException;
import java.text.ParseException;
import org.json.JSONException;

@kotlin.coroutines.jvm.internal.DebugMetadata(
        f = "NotificationsViewModel.kt",
        l = {69},
        m = "loadItems",
        c = "ru.zenvavo.ui.notifications.NotificationsViewModel"
)
 public final class LoadItemsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public final NotificationsViewModel owner;
  public NotificationsViewModel viewModel;
  public Object result;
  public int label;

  public LoadItemsContinuation(final NotificationsViewModel owner, kotlin.coroutines.Continuation<? super LoadItemsContinuation> $completion) {
    super((kotlin.coroutines.Continuation) $completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(final Object result) {
    this.result = result;
    // The sign bit of label tells fetchPage that this is a resume.
    this.label |= Integer.MIN_VALUE;
    return this.owner.fetchPage(0, 0, this);
  }
}
