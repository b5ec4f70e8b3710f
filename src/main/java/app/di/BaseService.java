/*
 * Declares an empty abstract type joining Hilt's service component with the update and download
 * service injector interfaces.
 */
package app.di;

import app.download2.DownloadServiceInjector;
import app.update.UpdateServiceInjector;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseService implements GeneratedComponent, ServiceComponent, UpdateServiceInjector,
        DownloadServiceInjector {
}
