/*
 * Keeps the state of a suspended ReaderViewModel.getLocalChapters call. invokeSuspend saves the
 * value it resumes with into result and sets the sign bit of label. It then calls the static
 * getLocalChapters with the stored view model and this object, and returns whatever that call
 * returns.
 */
package app.reader;

import jb.d_2;

import coroutines.c_2;
import coroutines.e_2;

@e_2(
   c = "ru.zenvavo.ui.reader.ReaderViewModel",
   f = "ReaderViewModel.kt",
   l = {248, 250},
   m = "getLocalChapters"
)
public final class GetLocalChaptersContinuation extends c_2 {

   public ReaderViewModel L$0;
   public int label;
   public Object result;
   public final ReaderViewModel viewModel;


   public GetLocalChaptersContinuation(ReaderViewModel viewModel, d_2<? super GetLocalChaptersContinuation> completion) {
      super(completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // the sign bit tells the suspend function that it is being resumed
      this.label |= Integer.MIN_VALUE;
      return ReaderViewModel.getLocalChapters(this.viewModel, this);
   }
}
