package app.catalog2;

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


/**
 * Hilt base of {@link TeamsFragment}: wraps its context, creates its component and injects it
 * when it is attached.
 */
public abstract class HiltBaseFragment<T extends ViewBinding>
		extends BaseFragment<T>
		implements GeneratedComponentManager<Object> {
	/** Context wrapper handed out by {@link #getContext()}. */
	public ContextWrapper componentManager;

	/** {@code true} if {@link #getContext()} may hand out the wrapper while the fragment has no context. */
	public boolean contextAvailable;

	/** Lazily created component manager for this fragment. */
	public volatile FragmentComponentManager generatedComponentHolder;

	/** Lock guarding creation of {@link #generatedComponentHolder}. */
	public final Object componentLock = new Object();

	/** Flag to indicate if the fragment has been injected. */
	public boolean injected = false;

	/**
	 * Lazily creates the context wrapper of this fragment.
	 */
	private void ensureComponentManager() {
		if (this.componentManager == null) {
			// Built once and never replaced, so later attaches keep this wrapper and its flag.
			this.componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			this.contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public final Object generatedComponent() {
		// Double-checked locking: the volatile field publishes the holder once set, and the lock
		// stops concurrent first calls from creating two.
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

		// The wrapper is never rebuilt, so a second attach is checked against it before being
		// reused.
		Preconditions.checkState(this.componentManager == null
				|| FragmentComponentManager.findActivity(this.componentManager) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

		ensureComponentManager();
		// Both attach paths may run for one fragment; the flag keeps injection to the first of
		// them.
		if (!this.injected) {
			this.injected = true;
			final TeamsFragment fragment = (TeamsFragment) this;
			((InjectionCallback) generatedComponent()).inject12();
		}
	}

	@Override
	public final void onAttach(final Context context) {
		super.onAttach(context);
		ensureComponentManager();
		if (!this.injected) {
			this.injected = true;
			final TeamsFragment fragment = (TeamsFragment) this;
			((InjectionCallback) generatedComponent()).inject12();
		}
	}

	@Override
	public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
		// Views inflated through the clone get the wrapper as their context instead of the plain
		// inflater's.
		return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseInflater, this));
	}

	/**
	 * Returns the wrapped context, or {@code null} while the fragment has none and the wrapper
	 * may not be handed out.
	 */
	@Override
	public final Context getContext() {
		// contextAvailable stays false until a wrapper exists, so this gives null before the first
		// attach sets one up.
		if (super.getContext() == null && !this.contextAvailable) {
			return null;
		}

		ensureComponentManager();
		return this.componentManager;
	}

	@Override
	public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}
}
