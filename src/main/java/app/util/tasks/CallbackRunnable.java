/*
 * Defers one callback call. It stores a callback, an int code and a NameNotFoundException, and run
 * passes the code and that exception to the callback's b method.
 */
package app.util.tasks;

import android.content.pm.PackageManager;

import androidx.profileinstaller.ProfileInstallReceiver;

public final class CallbackRunnable implements Runnable {

   public final androidx.profileinstaller.c_2.c_3 callback;
   public final int code;
   public final Object data;


   public CallbackRunnable(ProfileInstallReceiver.a_2 callback, int code, PackageManager.NameNotFoundException data) {
      this.callback = callback;
      this.code = code;
      this.data = data;
   }

   @Override
   public final void run() {
      this.callback.b(this.code, this.data);
   }
}
