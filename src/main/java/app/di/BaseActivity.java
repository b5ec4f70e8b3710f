/*
 * Declares an empty abstract type that gathers Hilt's activity entry points with MainEntryPoint
 * and ReaderActivityInjector, so one implementing component can be cast to any of them.
 */
package app.di;

import app.main.MainEntryPoint;
import app.reader.ReaderActivityInjector;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseActivity implements DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent, ActivityComponent, MainEntryPoint,
        ReaderActivityInjector {
}
