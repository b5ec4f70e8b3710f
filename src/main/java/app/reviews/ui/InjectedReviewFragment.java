/*
 * Lets view-binding review fragments take part in Hilt injection. On attach it wraps the host
 * context, builds the fragment component lazily and calls injectReviewFragment on it, cast to
 * ReviewInjector, once per instance. getContext, the layout inflater and the default ViewModel
 * factory then all go through Hilt.
 */
package app.reviews.ui;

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



public abstract class InjectedReviewFragment<T extends ViewBinding> extends BaseFragment<T> implements GeneratedComponentManager<Object> {
  public ContextWrapper contextWrapper;
  public boolean contextReady;
  /**
   * volatile lets the unlocked null check in generatedComponent() see a fully built manager.
   */
  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the unlocked test skips the lock once the manager exists, and the
    // locked test stops two threads from each building one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  private void injectIfNeeded() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Throws if a wrapper from an earlier attach resolves to an activity other than the one now
    // attaching.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    injectIfNeeded();
    // The flag is set before injecting, so injection runs at most once per instance, even if both
    // onAttach overloads run or the call throws.
    if (!injected) {
      injected = true;
      ((ReviewInjector) generatedComponent()).injectReviewFragment();
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    injectIfNeeded();
    if (!injected) {
      injected = true;
      ((ReviewInjector) generatedComponent()).injectReviewFragment();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated with the returned inflater get a Hilt wrapper around the inflater's context
    // instead of the plain one.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Context getContext() {
    // Returns null only when there is no host context and contextReady is false; otherwise it
    // builds the wrapper if needed and returns it.
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    injectIfNeeded();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
