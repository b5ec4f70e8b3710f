/*
 * Gives Hilt the component for a service: each build() call wraps the stored application component
 * in a new ServiceInjector.
 */
package app.di;

import android.app.Service;

import dagger.hilt.android.components.ServiceComponent;

/**
 * Builds the injector of one service from the application component.
 */
public final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    public final AppComponent component;

    public ServiceComponentBuilder(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public dagger.hilt.android.internal.builders.ServiceComponentBuilder service(Service service) {
        // The service is not stored, so the injector built later depends only on the application
        // component.
        return this;
    }

    @Override
    public ServiceComponent build() {
        return new ServiceInjector(component);
    }
}
