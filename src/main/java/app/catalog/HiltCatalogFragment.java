/*
 * Gives a view-binding fragment a Hilt fragment component. On the first attach it builds a
 * FragmentComponentManager, casts its component to Injector and injects the CatalogFragment
 * subclass once. getContext returns a context wrapper made from the host context, and the layout
 * inflater is cloned over a wrapper of its own, so callers and inflated views both reach the
 * component. ViewModels get Hilt's factory wrapped around the default one.
 */
package app.catalog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.BaseFragment;

import androidx.viewbinding.ViewBinding;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;


import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class HiltCatalogFragment<T extends ViewBinding> extends BaseFragment<T> implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the double-checked creation in generatedComponent hands other threads a fully
     * built manager.
     */
    public volatile FragmentComponentManager component;
    public final Object componentLock = new Object();
    /**
     * Caches whether the FragmentGetContextFix flag reports disabled; getContext reads it once the
     * host context is gone.
     */
    public boolean contextChecked;
    public ContextWrapper componentManager;
    public boolean injected = false;

    private void ensureComponentManager() {
        // Runs once and reads super.getContext(), because the overridden getContext calls back
        // into this method.
        if (componentManager == null) {
            componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        if (component == null) {
            // Locks only while the component is still null; the second check stops two threads
            // from each building one.
            synchronized (componentLock) {
                if (component == null) {
                    component = new FragmentComponentManager(this);
                }
            }
        }

        return component.generatedComponent();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentManager = this.componentManager;
        // Fails when a wrapper already exists for a different activity, which means the fragment
        // was kept across a reattach.
        Preconditions.checkState(componentManager == null || FragmentComponentManager.findActivity(componentManager) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentManager();
        // The flag is set before injecting, so whichever onAttach overload runs first does the
        // injection and the other skips it.
        if (!injected) {
            injected = true;
            ((Injector) generatedComponent()).inject((CatalogFragment) this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentManager();
        if (!injected) {
            injected = true;
            ((Injector) generatedComponent()).inject((CatalogFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Inflated views get a wrapper context over the inflater, which reaches the fragment
        // component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final Context getContext() {
        // Example: after detach the host context is null; if the flag reports disabled, the cached
        // wrapper is still returned, otherwise null.
        if (super.getContext() == null && !contextChecked) {
            return null;
        }
        ensureComponentManager();
        return componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
