/*
 * Activity-retained level of the dependency graph, built by ServiceModule.build. It holds two
 * memoized values: a retained lifecycle and a PageLoader assembled from four app-wide providers.
 * It hands the same AppComponent plus this instance to FactoryArgs, so activity components built
 * from it reach both values.
 */
package app.di;

import app.reader2.PageLoader;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.DoubleCheck;

public final class AppModule extends BaseFragment {
    public final AppComponent component;
    public dagger.internal.Provider configProvider;
    public dagger.internal.Provider factoryProvider;
    /**
     * Always this instance; activityComponentBuilder passes it as the module.
     */
    public final AppModule self = this;

    public AppModule(AppComponent appComponent) {
        this.component = appComponent;
        // DoubleCheck makes each get after the first return the object built on the first call;
        // the index picks which value the inner Provider builds.
        this.configProvider = DoubleCheck.provider(new Provider(appComponent, 0));
        this.factoryProvider = DoubleCheck.provider(new Provider(appComponent, 1));
    }

    @Override // app.di.BaseFragment
    public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        // The cast holds only while index 0 builds an ActivityRetainedLifecycle.
        return (ActivityRetainedLifecycle) this.configProvider.get();
    }

    @Override // app.di.BaseFragment
    public final FactoryArgs activityComponentBuilder() {
        return new FactoryArgs(this.component, this.self);
    }

    public static final class Provider<T> implements dagger.internal.Provider<T> {
        public final AppComponent component;
        public final int index;

        public Provider(AppComponent appComponent, int i10) {
            this.component = appComponent;
            this.index = i10;
        }

        @Override
        public final T get() {
            // Index 0 yields a new RetainedLifecycleImpl and index 1 a PageLoader taking storage,
            // HTTP client, data source and prefs in that order; any other index, such as 2, throws
            // AssertionError.
            int i10 = this.index;
            if (i10 != 0) {
                if (i10 == 1) {
                    AppComponent appComponent = this.component;
                    return (T) new PageLoader(appComponent.storageManagerProvider.get(), appComponent.httpClientProvider.get(), appComponent.dataSourceProvider.get(), appComponent.prefsProvider.get());
                }
                throw new AssertionError(i10);
            }
            return (T) new RetainedLifecycleImpl();
        }
    }
}
