/*
 * Gives an Android download service a lazily built Hilt component. It injects the service's
 * dependencies once, on the first onCreate, before the platform's own onCreate runs.
 */
package app.download2;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import ru.zenvavo.client.download.service.DownloadService;

public abstract class DownloadServiceBase extends Service implements GeneratedComponentManager<Object> {
  public volatile ServiceComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the volatile field lets the unlocked first check see a fully built
    // manager, and the lock stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager =
              new ServiceComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public void onCreate() {
    if (!injected) {
      injected = true;
      // The component must implement DownloadServiceInjector and this object must be a
      // DownloadService, or the casts throw ClassCastException.
      DownloadServiceInjector injector = (DownloadServiceInjector) generatedComponent();
      injector.injectDownloadService(((DownloadService) this));
    }
    super.onCreate();
  }
}
