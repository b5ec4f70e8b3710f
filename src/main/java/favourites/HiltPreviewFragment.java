/*
 * Hilt base for FavouritesFragment. The first attach lazily builds a FragmentComponentManager,
 * casts its component to InjectionEntryPoint and calls onComponentReady once. getContext and the
 * layout inflater go through context wrappers tied to the component, and ViewModels get Hilt's
 * factory wrapped around the default one.
 */
package favourites;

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

public abstract class HiltPreviewFragment<T extends ViewBinding> extends BaseFragment<T> implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the double-checked creation in generatedComponent hands other threads a fully
     * built manager.
     */
    public volatile FragmentComponentManager component;
    public final Object componentLock = new Object();
    /**
     * Holds whether the FragmentGetContextFix flag reports disabled, and is read once the host
     * context has gone.
     */
    public boolean contextChecked;
    public ContextWrapper componentManager;
    public boolean injected = false;

    private void ensureComponentManager() {
        // Created once from super.getContext(); calling the overridden getContext here would loop
        // back into this method.
        if (componentManager == null) {
            componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // Locks only while the component is still null; the second check stops two threads from
        // each building one.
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
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentManager = this.componentManager;
        // A fragment reattached to a different activity fails here, because its wrapper still
        // points at the old one.
        Preconditions.checkState(componentManager == null || FragmentComponentManager.findActivity(componentManager) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentManager();
        // Set before the callback, so onComponentReady runs once even though both onAttach
        // overloads can run.
        if (!injected) {
            injected = true;
            InjectionEntryPoint entryPoint = (InjectionEntryPoint) generatedComponent();
            FavouritesFragment fragment = (FavouritesFragment) this;
            entryPoint.onComponentReady();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentManager();
        if (!injected) {
            injected = true;
            InjectionEntryPoint entryPoint = (InjectionEntryPoint) generatedComponent();
            FavouritesFragment fragment = (FavouritesFragment) this;
            entryPoint.onComponentReady();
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
        // Before the first attach this returns null; after detach it returns the cached wrapper
        // only when the flag reports disabled.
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
