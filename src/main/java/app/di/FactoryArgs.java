/*
 * Activity component builder handed out by AppModule. activity ignores the activity and returns
 * this builder for chaining; each build creates a new ViewModelComponent over the stored
 * AppComponent and AppModule, so activities from one retained scope share its values.
 */
package app.di;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

public final class FactoryArgs implements ActivityComponentBuilder {
    public final AppComponent component;
    public final AppModule module;

    public FactoryArgs(AppComponent appComponent, AppModule appModule) {
        this.component = appComponent;
        this.module = appModule;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
        return this;
    }

    @Override
    public ActivityComponent build() {
        return new ViewModelComponent(component, module);
    }
}
