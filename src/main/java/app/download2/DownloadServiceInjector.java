/*
 * Injection entry point that DownloadServiceBase takes from the service component.
 */
package app.download2;

import ru.zenvavo.client.download.service.DownloadService;

public interface DownloadServiceInjector {
  void injectDownloadService(DownloadService service);
}
