package app.reader;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   c = "ru.zenvavo.ui.reader.ReaderViewModel",
   f = "ReaderViewModel.kt",
   l = {259, 269, 268, 272},
   m = "getRemoteChapters"
)
public final class GetRemoteChaptersContinuation extends ContinuationImpl {

   // L$0 and L$1 keep getRemoteChapters' locals across its suspensions.
   public ReaderViewModel L$0;
   public Object L$1;
   public int label;
   public Object result;
   public final ReaderViewModel viewModel;


   public GetRemoteChaptersContinuation(ReaderViewModel viewModel, Continuation<? super GetRemoteChaptersContinuation> completion) {
      super((Continuation) completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // the sign bit tells the suspend function that it is being resumed
      this.label |= Integer.MIN_VALUE;
      // Re-enters getRemoteChapters with this object so it continues at the saved label.
      return ReaderViewModel.getRemoteChapters(this.viewModel, this);
   }
}
