/*
 * Keeps the state of a suspended ReaderViewModel.getPreferences call. invokeSuspend records the
 * resume value in result, marks label and re-enters the static getPreferences with the stored view
 * model and this object, returning its result.
 */
package app.reader;

import jb.d_2;

import coroutines.c_2;
import coroutines.e_2;

@e_2(
   c = "ru.zenvavo.ui.reader.ReaderViewModel",
   f = "ReaderViewModel.kt",
   l = {230},
   m = "getPreferences"
)
public final class GetPreferencesContinuation extends c_2 {

   public ReaderViewModel L$0;
   public int label;
   public Object result;
   public final ReaderViewModel viewModel;


   public GetPreferencesContinuation(ReaderViewModel viewModel, d_2<? super GetPreferencesContinuation> completion) {
      super(completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // the sign bit tells the suspend function that it is being resumed
      this.label |= Integer.MIN_VALUE;
      return ReaderViewModel.getPreferences(this.viewModel, this);
   }
}
