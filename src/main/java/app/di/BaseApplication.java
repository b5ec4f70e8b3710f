/*
 * Creates the application-wide dependency graph and runs its setup when the app starts.
 * componentProvider hands creation of AppComponent to Hilt's ApplicationComponentManager, and
 * generatedComponent() returns that object. onCreate casts the object to Initializer and calls
 * initialize() before Application.onCreate.
 */
package app.di;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

import ru.zenvavo.LibApp;

public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {

    public boolean initialized = false;
    public final ApplicationComponentManager componentProvider = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            // The program's own singleton graph, built once on first use.
            return new AppComponent(new ApplicationContextModule(BaseApplication.this));
        }
    });

    @Override
    public final Object generatedComponent() {
        return componentProvider.generatedComponent();
    }

    @Override
    public void onCreate() {
        // The flag makes initialize() run at most once per instance, even if onCreate is entered
        // again.
        if (!initialized) {
            initialized = true;
            Initializer initializer = (Initializer) generatedComponent();
            // Fails early when this application is not the LibApp instance.
            LibApp app = (LibApp) this;
            initializer.initialize();
        }
        // Runs after initialize(), so anything reached from Application.onCreate sees the graph
        // already set up.
        super.onCreate();
    }
}
