/*
 * Adds Hilt support to a fragment with a sortable-list view model. It builds the fragment
 * component lazily, injects the fragment once on attach, and gives views and callers a context
 * wrapper tied to that component. Injection requires the concrete fragment to be a PeopleFragment
 * and the component to implement FragmentInjector. Both onAttach overloads and getContext go
 * through ensureComponentContext, so the wrapper is created once and then reused.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class ComponentFragment<VM extends SortableListViewModel> extends BasePersonCatalogFragment<VM> implements GeneratedComponentManager<Object> {
    // Base fragment wiring for Hilt-enabled viewmodel fragments.
    public volatile FragmentComponentManager componentManager;
    /**
     * Created on the first attach or the first getContext call, then kept afterwards, including
     * across later attaches.
     */
    public ViewComponentManager.FragmentContextWrapper componentContext;
    /**
     * Copied from Hilt's get-context flag. When true, getContext keeps returning the wrapper after
     * the base context is gone.
     */
    public boolean contextReady;
    public final Object componentLock = new Object();
    /**
     * Guards against injecting twice, since one attach can run both onAttach overloads.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public final void ensureComponentContext() {
        if (componentContext == null) {
            Context base = super.getContext();
            componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(base, this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reattaching to a different activity fails this check with IllegalStateException. A first
        // attach passes because componentContext is still null.
        Preconditions.checkState(componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        if (!injected) {
            injected = true;
            ((FragmentInjector) generatedComponent()).injectFragment((PeopleFragment) this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        if (!injected) {
            injected = true;
            ((FragmentInjector) generatedComponent()).injectFragment((PeopleFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Context getContext() {
        // Once detached, super.getContext() is null. With contextReady false this returns null;
        // with it true, the earlier wrapper is returned.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
