/*
 * Injection entry point that HiltUpdateService casts its component to; it takes the service.
 */
package app.update;

import ru.zenvavo.ui.main.update.AppUpdateService;

public interface UpdateServiceInjector {

   void inject(AppUpdateService service);
}
