package app.di;

/**
 * Holds only the application component; no other state.
 */
public final class ServiceModule {
    public final AppComponent component;

    public ServiceModule(AppComponent appComponent) {
        this.component = appComponent;
    }
}
