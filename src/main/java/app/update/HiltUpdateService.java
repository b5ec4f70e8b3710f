/*
 * Gives a Service Hilt injection. generatedComponent lazily creates one ServiceComponentManager
 * under double-checked locking. onCreate injects the service before calling super.onCreate, so
 * injected fields are already set when the base setup runs.
 */
package app.update;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import ru.zenvavo.ui.main.update.AppUpdateService;

public abstract class HiltUpdateService extends Service implements GeneratedComponentManager<Object> {

   public final Object componentLock = new Object();
   public volatile ServiceComponentManager componentManager;
   public boolean injected = false;


   @Override
   public final Object generatedComponent() {
      if(this.componentManager == null) {
         synchronized(this.componentLock) {
            if(this.componentManager == null) {
               this.componentManager = new ServiceComponentManager(this);
            }
         }
      }

      return this.componentManager.generatedComponent();
   }

   @Override
   public void onCreate() {
      // The flag is set before injecting, so a repeated onCreate skips injection. The cast to
      // AppUpdateService fails for any other subclass.
      if(!this.injected) {
         this.injected = true;
         ((UpdateServiceInjector)this.generatedComponent()).inject((AppUpdateService)this);
      }

      super.onCreate();
   }
}
