/*
 * Creates a ServiceInjector for a service on the first generatedComponent call and returns that
 * same instance on later calls. It requires the service's Application to be a GeneratedComponent.
 * It takes a ServiceComponentBuilder from an entry point backed by that application.
 */
package app.hilt3;

import android.app.Application;
import android.app.Service;

import app.components.GeneratedComponent;
import app.di.ServiceComponentBuilder;
import app.di.ServiceInjector;
import app.json.JsonUtils;
import app.packages.Converters;

public final class ServiceComponentProviderImpl implements GeneratedComponent<Object> {
    public final Service service;
    public ServiceInjector component;

    public ServiceComponentProviderImpl(Service service) {
        this.service = service;
    }

    @Override
    public final Object generatedComponent() {
        if (this.component == null) {
            Application application = this.service.getApplication();
            JsonUtils.checkArgument(
                    application instanceof GeneratedComponent,
                    "Hilt service must be attached to an @HiltAndroidApp Application. Found: %s",
                    application.getClass());
            ServiceComponentBuilder builder =
                    ((ServiceComponentBuilderSource) Converters.getEntryPoint(
                            ServiceComponentBuilderSource.class, application)).build();
            // Only builder.component goes into the injector; the builder itself is not kept.
            this.component = new ServiceInjector(builder.component);
        }
        return this.component;
    }

    public interface ServiceComponentBuilderSource {
        ServiceComponentBuilder build();
    }
}
