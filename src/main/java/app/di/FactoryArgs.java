package app.di;

/**
 * Pairs a component with a module; neither is checked for null.
 */
public final class FactoryArgs {
    public final AppComponent component;
    public final AppModule module;

    public FactoryArgs(AppComponent appComponent, AppModule appModule) {
        this.component = appComponent;
        this.module = appModule;
    }
}
