/*
 * Gives NotificationsFragment its Hilt setup: on attach it wraps the host context and injects the
 * fragment once through its component, then hands out the wrapper as the fragment's context and
 * inflater context. The component manager is created lazily under a lock. The wrapper and
 * contextAvailable are set together by ensureComponentManager.
 */
package app.notifications;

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


@SuppressWarnings({
        "unused",
        "RedundantSuppression",
        "unchecked"}
)
public abstract class HiltBaseFragmentV2<T extends ViewBinding>
        extends BaseFragment<T>
        implements GeneratedComponentManager<Object> {
  /**
   * Context wrapper handed out by {@link #getContext()}.
   */
  public ContextWrapper componentManager;

  /**
   * {@code true} if {@link #getContext()} may hand out the wrapper while the fragment has no context.
   */
  public boolean contextAvailable;

  /**
   * Lazily created component manager for this fragment.
   */
  public volatile FragmentComponentManager generatedComponentHolder;

  /**
   * Lock guarding creation of {@link #generatedComponentHolder}.
   */
  public final Object componentLock = new Object();

  /**
   * Flag to indicate if the fragment has been injected.
   */
  public boolean injected = false;

  // The body runs only once, so every caller shares the first wrapper, built around the context
  // the fragment had at that moment.
  private void ensureComponentManager() {
    if (this.componentManager == null) {
      this.componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // True when the get-context fix is disabled; getContext then keeps returning the wrapper
      // after the fragment loses its own context.
      this.contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    // The volatile read skips the lock once the manager exists, and the second check inside stops
    // two threads from each creating one.
    if (this.generatedComponentHolder == null) {
      synchronized (componentLock) {
        if (this.generatedComponentHolder == null) {
          this.generatedComponentHolder = new FragmentComponentManager(this);
        }
      }
    }
    return this.generatedComponentHolder.generatedComponent();
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Once a wrapper exists, attaching to a different activity fails here, because the wrapper
    // stays tied to the first context.
    Preconditions.checkState(this.componentManager == null
            || FragmentComponentManager.findActivity(this.componentManager) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    ensureComponentManager();
    // Both overloads can run during one attach, so the flag limits injection to a single call.
    if (!this.injected) {
      this.injected = true;
      final NotificationsFragment fragment = (NotificationsFragment) this;
      ((GeneratedComponent) this.generatedComponent()).generatedComponent();
    }
  }

  @Override
  public final void onAttach(final Context context) {
    super.onAttach(context);
    ensureComponentManager();
    if (!this.injected) {
      this.injected = true;
      final NotificationsFragment fragment = (NotificationsFragment) this;
      ((GeneratedComponent) this.generatedComponent()).generatedComponent();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone inflates views through a Hilt wrapper tied to this fragment.
    return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseInflater, this));
  }

  @Override
  public final Context getContext() {
    // A fresh fragment has contextAvailable false, so before attach this returns null instead of
    // wrapping no context.
    if (super.getContext() == null && !this.contextAvailable) {
      return null;
    }

    ensureComponentManager();
    return this.componentManager;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's default fragment factory wraps the inherited one and is used in its place.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
