package app.di;

import ru.zenvavo.client.download.service.DownloadService;

import ru.zenvavo.ui.main.update.AppUpdateService;

/**
 * Sets service fields from AppComponent providers at injection time.
 */
public final class ServiceInjector extends BaseService {
    public final AppComponent component;

    public ServiceInjector(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override // app.di.BaseService
    public final void inject(AppUpdateService appUpdateService) {
        // Assignments run in order; if a provider throws, the later fields stay unset.
        // updateProvider takes prefsProvider's value and appManager takes appManagerProvider's.
        appUpdateService.appManager = this.component.appManagerProvider.get();
        appUpdateService.okHttpClient = this.component.httpClientProvider.get();
        appUpdateService.storageManager = this.component.storageManagerProvider.get();
        appUpdateService.updateProvider = this.component.prefsProvider.get();
    }

    @Override // app.di.BaseService
    public final void injectDownloadService(DownloadService downloadService) {
        downloadService.downloadManager = this.component.downloadManagerProvider.get();
    }
}
