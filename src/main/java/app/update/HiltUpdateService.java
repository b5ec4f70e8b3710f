package app.update;

import android.app.Service;

import ru.zenvavo.ui.main.update.AppUpdateService;

/**
 * Only AppUpdateService may extend this, because onCreate casts this to AppUpdateService.
 */
public abstract class HiltUpdateService extends Service implements za.b_2 {

   public final Object componentLock = new Object();
   public volatile wa.h_2 componentManager;
   public boolean injected = false;


   @Override
   public final Object L() {
      if(this.componentManager == null) {
         synchronized(this.componentLock) {
            if(this.componentManager == null) {
               this.componentManager = new wa.h_2(this);
            }
         }
      }

      return this.componentManager.L();
   }

   @Override
   public void onCreate() {
      // Injection runs before super.onCreate, so a subclass that calls super.onCreate() first
      // already has its fields set.
      if(!this.injected) {
         this.injected = true;
         ((UpdateServiceInjector)this.L()).inject((AppUpdateService)this);
      }

      super.onCreate();
   }
}
