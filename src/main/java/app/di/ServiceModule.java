/*
 * Builder for the activity-retained level. savedStateHandleHolder ignores the holder and returns
 * this builder for chaining; each build creates a new AppModule over the stored AppComponent, with
 * its own memoized lifecycle and PageLoader.
 */
package app.di;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public final class ServiceModule implements ActivityRetainedComponentBuilder {
    public final AppComponent component;

    public ServiceModule(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        return this;
    }

    @Override
    public ActivityRetainedComponent build() {
        return new AppModule(component);
    }
}
