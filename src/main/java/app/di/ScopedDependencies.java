/*
 * Fragment component builder returned by ViewModelComponent. fragment ignores its argument and
 * returns this builder so calls chain. Each build creates a new MemberInjector sharing the
 * AppComponent and the ViewModelComponent that created this builder.
 */
package app.di;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

public final class ScopedDependencies implements FragmentComponentBuilder {
    public final AppComponent component;
    public final ViewModelComponent viewModelComponent;

    public ScopedDependencies(AppComponent appComponent, AppModule appModule, ViewModelComponent viewModelComponent) {
        this.component = appComponent;
        this.viewModelComponent = viewModelComponent;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
        return this;
    }

    @Override
    public FragmentComponent build() {
        return new MemberInjector(component, viewModelComponent);
    }
}
