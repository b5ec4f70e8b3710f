package app.injection.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;


import androidx.viewbinding.ViewBinding;
import l2.o0_2;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;
import app.ui.BaseFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;


/**
 * Fragment base that builds its component lazily and injects itself on first attach.
 */
public abstract class HiltFragmentBase<T extends ViewBinding> extends BaseFragment<T> implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    public boolean contextWrapperReady;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override // GeneratedComponentManager
    public final Object generatedComponent() {
        // Double-checked locking. The volatile field makes a manager built on one thread visible
        // to others.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    // Lazily wraps the host context once it is available
    public final void ensureContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // The ready flag is computed from the first host context only and never recomputed.
            this.contextWrapperReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        E = true;
        ContextWrapper currentWrapper = this.contextWrapper;
        // Attaching again to a different activity fails this check, so instances cannot be kept
        // across hosts.
        Preconditions.checkState(currentWrapper == null || FragmentComponentManager.findActivity(currentWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        // Both attach paths can run. This flag limits injection to once per instance.
        if (this.injected) {
            return;
        }
        this.injected = true;
        InjectionCallback callback = (InjectionCallback) generatedComponent();
        // checks that this fragment is the injection target
        InjectedFragment target = (InjectedFragment) this;
        callback.inject4();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        if (this.injected) {
            return;
        }
        this.injected = true;
        InjectionCallback callback = (InjectionCallback) generatedComponent();
        // checks that this fragment is the injection target
        InjectedFragment target = (InjectedFragment) this;
        callback.inject4();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater z2 = super.onGetLayoutInflater(bundle);
        // Views inflated by this fragment get the wrapped context, not the plain host one.
        return z2.cloneInContext(FragmentComponentManager.createContextWrapper(z2, this));
    }

    @Override
    public final Context getContext() {
        // With no host context, the wrapper is returned only if the ready flag was set earlier.
        if (super.getContext() == null && !this.contextWrapperReady) {
            return null;
        }
        ensureContext();
        return this.contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
