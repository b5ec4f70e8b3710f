package app.di;

import android.app.Application;

import app.component.GeneratedComponent;
import app.hilt3.ComponentHolder;
import app.hilt3.ComponentSupplier;

import ru.zenvavo.LibApp;

/**
 * Obtains the app component through componentProvider and runs its injection once, before
 * super.onCreate().
 */
public abstract class BaseApplication extends Application implements GeneratedComponent {

    /**
     * Plain field with no synchronization. It only stops a repeated onCreate on this instance from
     * initializing twice.
     */
    public boolean initialized = false;
    public final ComponentHolder componentProvider = new ComponentHolder(new ComponentSupplier() {});

    @Override
    public final Object generatedComponent() {
        return componentProvider.generatedComponent();
    }

    @Override
    public void onCreate() {
        if (!initialized) {
            initialized = true;
            // Throws ClassCastException if the component does not implement Initializer.
            Initializer initializer = (Initializer) generatedComponent();
            // Fails early when this application is not the LibApp instance.
            LibApp app = (LibApp) this;
            initializer.initialize();
        }
        super.onCreate();
    }
}
