package app.di;

import app.reader2.PageLoader;

public final class AppModule extends BaseFragment {
    public final AppComponent component;
    public ab.d_2 configProvider;
    public ab.d_2 factoryProvider;
    /**
     * Always this instance; getFactoryArgs passes it as the module.
     */
    public final AppModule self = this;

    public AppModule(AppComponent appComponent) {
        this.component = appComponent;
        // Index 0 backs configProvider and 1 backs factoryProvider; they must match the cases in
        // Provider.get.
        this.configProvider = ab.b_2.a(new Provider(appComponent, 0));
        this.factoryProvider = ab.b_2.a(new Provider(appComponent, 1));
    }

    @Override // app.di.BaseFragment
    public final ra.a_2 getConfig() {
        // The cast holds only while index 0 builds an ra.a_2.
        return (ra.a_2) this.configProvider.get();
    }

    @Override // app.di.BaseFragment
    public final FactoryArgs getFactoryArgs() {
        // Builds a new FactoryArgs on every call.
        return new FactoryArgs(this.component, this.self);
    }

    public static final class Provider<T> implements cb.a_2<T> {
        public final AppComponent component;
        public final int index;

        public Provider(AppComponent appComponent, int i10) {
            this.component = appComponent;
            this.index = i10;
        }

        @Override
        public final T get() {
            int i10 = this.index;
            if (i10 != 0) {
                if (i10 == 1) {
                    AppComponent appComponent = this.component;
                    // Arguments follow PageLoader's parameter order: storage manager, HTTP client,
                    // data source, preferences; each is resolved on this call.
                    return (T) new PageLoader(appComponent.storageManagerProvider.get(), appComponent.httpClientProvider.get(), appComponent.dataSourceProvider.get(), appComponent.prefsProvider.get());
                }
                // Any index other than 0 or 1 throws, with the index as the message.
                throw new AssertionError(i10);
            }
            return (T) new va.d_2();
        }
    }
}
