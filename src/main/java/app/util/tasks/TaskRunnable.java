/*
 * Wraps one deferred call as a Runnable whose branch is picked by kind. target and payload are
 * stored untyped and cast in run to the types that branch expects. A mismatch therefore throws
 * ClassCastException when the task runs, not when it is built.
 */
package app.util.tasks;

import com.yandex.mobile.ads.impl.jd0;

import java.util.concurrent.CopyOnWriteArraySet;

public final class TaskRunnable implements Runnable {

   public final int kind;
   public final Object target;
   public final int code;
   public final Object payload;


   /**
    * Arguments arrive as code then kind, which is not the field order.
    */
   public TaskRunnable(int code, int kind, Object target, Object payload) {
      this.kind = kind;
      this.target = target;
      this.code = code;
      this.payload = payload;
   }

   @Override
   public final void run() {
      jd0.a_2 listener;
      // kind 0 forwards a profile installer result, any other kind notifies a listener set
      switch(this.kind) {
      case 0:
         androidx.profileinstaller.b_2 source = (androidx.profileinstaller.b_2)this.target;
         int resultCode = this.code;
         Object data = this.payload;
         source.c.b(resultCode, data);
         return;
      default:
         CopyOnWriteArraySet listeners = (CopyOnWriteArraySet)this.target;
         int eventCode = this.code;
         listener = (jd0.a_2)this.payload;
         jd0.b(listeners, eventCode, listener);
      }
   }
}
