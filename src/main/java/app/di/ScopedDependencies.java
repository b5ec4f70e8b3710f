package app.di;

/**
 * Keeps the component and the view-model component; no checks on either.
 */
public final class ScopedDependencies {
    public final AppComponent component;
    public final ViewModelComponent viewModelComponent;

    public ScopedDependencies(AppComponent appComponent, AppModule appModule, ViewModelComponent viewModelComponent) {
        this.component = appComponent;
        this.viewModelComponent = viewModelComponent;
    }
}
