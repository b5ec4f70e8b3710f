/*
 * Lazily creates and caches one AppComponent, built from a ModuleHolder that wraps the outer field
 * of the given ServiceComponentFactory. The volatile field is rechecked under lock so that
 * concurrent callers build it once.
 */
package app.hilt3;

import app.components.GeneratedComponent;
import app.di.AppComponent;
import app.di.ServiceComponentFactory;
import app.modules.ModuleHolder;

public final class ServiceComponentProvider implements GeneratedComponent<Object> {
    public final Object lock = new Object();
    public final ComponentSource factory;
    public volatile AppComponent component;

    public ServiceComponentProvider(ServiceComponentFactory factory) {
        this.factory = factory;
    }

    @Override
    public final Object generatedComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    // The cast holds because the constructor only accepts a
                    // ServiceComponentFactory.
                    ServiceComponentFactory factory = (ServiceComponentFactory) this.factory;
                    ModuleHolder componentBuilder = new ModuleHolder(factory.outer);
                    component = new AppComponent(componentBuilder);
                }
            }
        }
        return component;
    }
}
