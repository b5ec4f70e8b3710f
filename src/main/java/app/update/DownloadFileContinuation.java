package app.update;

import gd.q;

import java.io.File;

import jb.d_2;

import coroutines.c_2;
import coroutines.e_2;

import ru.zenvavo.ui.main.update.AppUpdateService;

@e_2(
   c = "ru.zenvavo.ui.main.update.AppUpdateService",
   f = "AppUpdateService.kt",
   l = {291, 304},
   m = "downloadFile"
)
public final class DownloadFileContinuation extends c_2 {

   public File L$0;
   public Object L$1;
   public zi.c_2 L$2;
   public q L$3;
   public int label;
   public Object result;
   public final AppUpdateService this$0;


   public DownloadFileContinuation(AppUpdateService service, d_2<? super DownloadFileContinuation> completion) {
      super(completion);
      this.this$0 = service;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // the sign bit tells the suspend function that it is being resumed
      this.label |= Integer.MIN_VALUE;
      // Re-enters the static downloadFile with the service and this object so it resumes at the
      // saved label.
      return AppUpdateService.downloadFile(this.this$0, null, null, null, this);
   }
}
