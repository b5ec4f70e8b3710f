/*
 * Holds the state of a suspended AppUpdateService.downloadFile call on Kotlin's ContinuationImpl.
 * Four L$ fields (a File, an Object, a ContinuationImpl and a q) keep values across suspension,
 * label marks the resume point, and result holds the resume value. invokeSuspend stores that
 * value, flags label and calls the static downloadFile with the service, three nulls and itself.
 */
package app.update;

import gd.q;

import java.io.File;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import ru.zenvavo.ui.main.update.AppUpdateService;

@DebugMetadata(
   c = "ru.zenvavo.ui.main.update.AppUpdateService",
   f = "AppUpdateService.kt",
   l = {291, 304},
   m = "downloadFile"
)
public final class DownloadFileContinuation extends ContinuationImpl {

   public File L$0;
   public Object L$1;
   public kotlin.coroutines.jvm.internal.ContinuationImpl L$2;
   public q L$3;
   public int label;
   public Object result;
   public final AppUpdateService this$0;


   public DownloadFileContinuation(AppUpdateService service, Continuation<? super DownloadFileContinuation> completion) {
      super((Continuation) completion);
      this.this$0 = service;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // the sign bit tells the suspend function that it is being resumed
      this.label |= Integer.MIN_VALUE;
      return AppUpdateService.downloadFile(this.this$0, null, null, null, this);
   }
}
