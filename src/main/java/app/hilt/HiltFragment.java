/*
 * Hilt base fragment that injects a TabFragment. The first onAttach, through either overload,
 * wraps the host context, sets injected and asks the lazily built component, as a
 * FragmentComponent, to inject this instance, so injection runs once per instance. getContext
 * hands back the wrapper instead of the raw host context, and onGetLayoutInflater inflates through
 * a Hilt wrapper too. View model factories come from Hilt's fragment factory. Any subclass must be
 * a TabFragment, since the instance is cast to it.
 */
package app.hilt;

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

public abstract class HiltFragment<T extends ViewBinding> extends BaseFragment<T> implements GeneratedComponentManager<Object> {
    public volatile FragmentComponentManager componentManager;
    public boolean contextWrapperReady;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public ContextWrapper contextWrapper = null;

    /**
     * Builds the wrapper only once, from whatever host context exists at that moment; later calls
     * keep the first wrapper.
     */
    private void injectIfNeeded() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextWrapperReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the unlocked check skips the lock once the manager exists, and
        // the locked one stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // A second attach to an activity other than the wrapper's own fails here rather than
        // keeping a wrapper tied to the old activity.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNeeded();
        if (injected) {
            return;
        }
        injected = true;
        ((FragmentComponent) generatedComponent()).inject((TabFragment) this);
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNeeded();
        if (injected) {
            return;
        }
        injected = true;
        ((FragmentComponent) generatedComponent()).inject((TabFragment) this);
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle lastInstanceState) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(lastInstanceState);
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // With no host context yet, null is returned unless Hilt's getContext fix is disabled;
        // otherwise the wrapper is created if needed and returned.
        if (super.getContext() == null && !contextWrapperReady) {
            return null;
        }
        injectIfNeeded();
        return contextWrapper;
    }

    @Override // androidx.lifecycle.HasDefaultViewModelProviderFactory
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
