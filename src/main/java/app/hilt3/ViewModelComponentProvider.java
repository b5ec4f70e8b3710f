/*
 * Provides one ComponentHolder by storing it in a ComponentViewModel. On the first
 * generatedComponent call it builds an x0_2 from holder and a new ViewModelFactory and asks it for
 * a ComponentViewModel. It then caches that view model's componentBuilder behind a volatile field
 * rechecked under a lock.
 */
package app.hilt3;

import androidx.lifecycle.u0_2;
import androidx.lifecycle.x0_2;

import app.cleanup.CleanupHandle;
import app.components.GeneratedComponent;
import app.di.AppModule;
import app.di.ServiceModule;
import app.holders.ViewModelHolder;
import app.packages.Converters;
import app.retained.ComponentHolder;
import app.runtime.ApplicationContextHolder;

public final class ViewModelComponentProvider implements GeneratedComponent {
    public final Object lock = new Object();
    public final ApplicationContextHolder holder;
    /**
     * Same object as holder: one reference goes to x0_2 and the other to the ViewModelFactory.
     */
    public final ApplicationContextHolder holderRef;
    public volatile ComponentHolder viewModel;

    public ViewModelComponentProvider(ApplicationContextHolder c) {
        this.holder = c;
        this.holderRef = c;
    }

    @Override
    public final Object generatedComponent() {
        if (viewModel == null) {
            synchronized (lock) {
                if (viewModel == null) {
                    x0_2 provider = new x0_2(holder, new ViewModelFactory(holderRef));
                    ComponentViewModel viewModel2 = provider.a(ComponentViewModel.class);
                    // Only the view model's component holder is cached; the view model itself is
                    // not kept here.
                    viewModel = viewModel2.componentBuilder;
                }
            }
        }
        return viewModel;
    }

    public static final class ComponentViewModel extends u0_2 {

        public final ComponentHolder componentBuilder;
        public final SavedStateHandleHolder handleHolder;

        public ComponentViewModel(AppModule componentBuilder,
                                  SavedStateHandleHolder handleHolder
        ) {
            this.componentBuilder = componentBuilder;
            this.handleHolder = handleHolder;
        }

        /**
         * Looks up the ViewModelComponentSource entry point on componentBuilder, casts its
         * component to CleanupHandle and calls release. A component that is not a CleanupHandle
         * makes the cast throw ClassCastException.
         */
        @Override
        public final void j() {
            ViewModelComponentSource entryPoint = (ViewModelComponentSource) Converters.getEntryPoint(ViewModelComponentSource.class, componentBuilder);
            CleanupHandle component = (CleanupHandle) entryPoint.getComponent();
            component.release();
        }
    }

    public interface ViewModelComponentSource {
        ViewModelHolder getComponent();
    }

    /**
     * ViewModelFactory obtains this to build the ServiceModule that each new ComponentViewModel is
     * based on.
     */
    public interface ViewModelComponentBuilderSource {
        ServiceModule build2();
    }
}
