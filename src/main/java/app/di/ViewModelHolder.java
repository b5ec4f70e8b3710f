/*
 * Per-view-model component builder created by ViewModelComponent. Each savedStateHandle call
 * replaces the stored handle, and build uses whichever was set last; if build runs with no handle
 * set, AppComponent2 receives null. viewModelLifecycle ignores its argument and only returns the
 * builder.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

public final class ViewModelHolder implements ViewModelComponentBuilder {
    public final AppComponent component;
    public final AppModule module;
    /**
     * The handle of the view model being built; set by savedStateHandle before build.
     */
    public SavedStateHandle store;

    public ViewModelHolder(AppComponent appComponent, AppModule appModule) {
        this.component = appComponent;
        this.module = appModule;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        this.store = handle;
        return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        return this;
    }

    @Override
    public ViewModelComponent build() {
        return new AppComponent2(component, module, store);
    }
}
