/*
 * Hilt base fragment for ReviewFragment: on first attach it wraps the host context with
 * FragmentComponentManager, lazily creates the component manager and injects the fragment once
 * through FragmentInjector. Both onAttach overloads share the injected flag, so injection runs
 * once even if both are called. getContext hands out the wrapper rather than the host context,
 * inflaters are cloned into a fresh wrapper, and the default view-model factory is routed through
 * Hilt's DefaultViewModelFactories.
 */
package app.injection.generated;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;


import androidx.viewbinding.ViewBinding;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;
import app.ui.BaseFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class GeneratedFragmentBase<T extends ViewBinding> extends BaseFragment<T> implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    public boolean contextWrapperReady;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    // Lazily wraps the host context once it is available
    private void ensureContext() {
        if (this.contextWrapper == null) {
            // The wrapper and the fix flag are taken from the first context seen; later attaches
            // reuse them, which is why onAttach(Activity) checks the wrapper's activity.
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextWrapperReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // GeneratedComponentManager
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets the unlocked read see a complete
        // manager, and the locked recheck prevents a second one from being built.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper currentWrapper = this.contextWrapper;
        // If a wrapper already exists, the activity it belongs to must be the one now being
        // attached, or checkState throws with this message.
        Preconditions.checkState(currentWrapper == null || FragmentComponentManager.findActivity(currentWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        if (this.injected) {
            return;
        }
        // Marked before injecting so any later attach returns early.
        this.injected = true;
        FragmentInjector injector = (FragmentInjector) generatedComponent();
        // checks that this fragment is the injection target
        ReviewFragment target = (ReviewFragment) this;
        injector.inject();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        if (this.injected) {
            return;
        }
        this.injected = true;
        FragmentInjector injector = (FragmentInjector) generatedComponent();
        // checks that this fragment is the injection target
        ReviewFragment target = (ReviewFragment) this;
        injector.inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater z2 = super.onGetLayoutInflater(bundle);
        return z2.cloneInContext(FragmentComponentManager.createContextWrapper(z2, this));
    }

    @Override
    public final Context getContext() {
        // With the fix enabled, a detached fragment returns null; with it disabled, the old
        // wrapper keeps being returned.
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
