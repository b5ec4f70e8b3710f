/*
 * Declares an empty abstract type that gathers Hilt's fragment-context flag, retained-component
 * builder and service builder entry points with Initializer, SourceHolder and ProviderHolder. An
 * implementing component can therefore satisfy BaseApplication's cast to Initializer.
 */
package app.di;

import app.source.ProviderHolder;
import app.source.SourceHolder;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseReceiver implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        GeneratedComponent, Initializer, SourceHolder, ProviderHolder {
}
