/*
 * Keeps the state of a suspended ReaderViewModel.getRemoteChapters call. It has two extra fields,
 * L$0 and L$1, besides label and result. invokeSuspend stores the resume value, sets the sign bit
 * of label and calls the static getRemoteChapters with the view model and this object.
 */
package app.reader;

import jb.d_2;

import coroutines.c_2;
import coroutines.e_2;

@e_2(
   c = "ru.zenvavo.ui.reader.ReaderViewModel",
   f = "ReaderViewModel.kt",
   l = {259, 269, 268, 272},
   m = "getRemoteChapters"
)
public final class GetRemoteChaptersContinuation extends c_2 {

   public ReaderViewModel L$0;
   public Object L$1;
   public int label;
   public Object result;
   public final ReaderViewModel viewModel;


   public GetRemoteChaptersContinuation(ReaderViewModel viewModel, d_2<? super GetRemoteChaptersContinuation> completion) {
      super(completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // the sign bit tells the suspend function that it is being resumed
      this.label |= Integer.MIN_VALUE;
      return ReaderViewModel.getRemoteChapters(this.viewModel, this);
   }
}
