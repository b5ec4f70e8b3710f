/*
 * Adds Hilt dependency injection to a fragment: on attach it wraps the host context, builds the
 * fragment component once and injects the fragment. getContext and the layout inflater hand out
 * that wrapped context so later lookups reach the component, and the view model factory is routed
 * through Hilt's default factories. The injected flag and the componentManager wrapper are the
 * shared state that limit injection and wrapping to once per instance.
 */
package app.hilt2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBinding;
import app.ui.BaseFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Base fragment that builds its component on demand and injects itself when first attached.
 */
public abstract class HiltFragment<T extends ViewBinding> extends BaseFragment<T> implements GeneratedComponentManager<Object> {

    /**
     * Guards the one-time creation of component in generatedComponent(). Because component is volatile, the
     * double-checked read there sees a fully built object.
     */
    public final Object componentLock = new Object();

    /**
     * Built lazily under componentLock; it stays null until generatedComponent first runs.
     */
    public volatile FragmentComponentManager component;

    /**
     * Read from the host context when the wrapper is made; when true, getContext still returns the
     * wrapper after the fragment detaches.
     */
    public boolean parentLookupDisable;

    public ContextWrapper componentManager;

    /**
     * Set before inject runs, so attaching through both onAttach overloads injects only once.
     */
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper parentComponentManager = this.componentManager;
        // Reattaching is allowed only to the activity the wrapper was first made for; any other
        // activity throws IllegalStateException.
        Preconditions.checkState(
                parentComponentManager == null
                        || FragmentComponentManager.findActivity(parentComponentManager) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        injectIfNeeded();
        if (!injected) {
            injected = true;
            FragmentInjector injector = (FragmentInjector) generatedComponent();
            // Only this fragment type may be injected here.
            UsersFragment fragment = (UsersFragment) this;
            injector.inject();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        injectIfNeeded();
        if (!injected) {
            injected = true;
            FragmentInjector injector = (FragmentInjector) generatedComponent();
            // Only this fragment type may be injected here.
            UsersFragment fragment = (UsersFragment) this;
            injector.inject();
        }
    }

    /**
     * Builds the wrapper only on the first call; later calls return without reading the context
     * again.
     */
    private void injectIfNeeded() {
        if (componentManager == null) {
            componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            parentLookupDisable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = new FragmentComponentManager(this);
                }
            }
        }
        return component.generatedComponent();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final Context getContext() {
        // When detached this returns null, as a plain fragment would, unless parentLookupDisable
        // is set.
        if (super.getContext() == null && !parentLookupDisable) {
            return null;
        }

        injectIfNeeded();
        return componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
