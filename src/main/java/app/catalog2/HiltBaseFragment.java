package app.catalog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.x0_2;

import androidx.viewbinding.ViewBinding;
import l2.o0_2;

import app.ui.BaseFragment;

import app.hilt3.i_2;

/**
 * Hilt base of {@link TeamsFragment}: wraps its context, creates its component and injects it
 * when it is attached.
 */
public abstract class HiltBaseFragment<T extends ViewBinding>
		extends BaseFragment<T>
		implements za.b_2 {
	/** Context wrapper handed out by {@link #Z1()}. */
	public i_2 componentManager;

	/** {@code true} if {@link #Z1()} may hand out the wrapper while the fragment has no context. */
	public boolean contextAvailable;

	/** Lazily created component manager for this fragment. */
	public volatile wa.f generatedComponentHolder;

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
			this.componentManager = new i_2(super.Z1(), this);
			this.contextAvailable = ta.a_2.a(super.Z1());
		}
	}

	@Override
	public final Object L() {
		// Double-checked locking: the volatile field publishes the holder once set, and the lock
		// stops concurrent first calls from creating two.
		if (this.generatedComponentHolder == null) {
			synchronized (componentLock) {
				if (this.generatedComponentHolder == null) {
					this.generatedComponentHolder = new wa.f(this);
				}
			}
		}
		return this.generatedComponentHolder.L();
	}

	@Override
	public final void r2(Activity activity) {
		this.E = true;

		// The wrapper is never rebuilt, so a second attach is checked against it before being
		// reused.
		o0_2.r(this.componentManager == null
				|| wa.f.b(this.componentManager) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

		ensureComponentManager();
		// Both attach paths may run for one fragment; the flag keeps injection to the first of
		// them.
		if (!this.injected) {
			this.injected = true;
			final TeamsFragment fragment = (TeamsFragment) this;
			((InjectionCallback) L()).inject12();
		}
	}

	@Override
	public final void s2(final Context context) {
		super.s2(context);
		ensureComponentManager();
		if (!this.injected) {
			this.injected = true;
			final TeamsFragment fragment = (TeamsFragment) this;
			((InjectionCallback) L()).inject12();
		}
	}

	@Override
	public final LayoutInflater z2(Bundle savedInstanceState) {
		LayoutInflater baseInflater = super.z2(savedInstanceState);
		// Views inflated through the clone get the wrapper as their context instead of the plain
		// inflater's.
		return baseInflater.cloneInContext(new i_2(baseInflater, this));
	}

	/**
	 * Returns the wrapped context, or {@code null} while the fragment has none and the wrapper
	 * may not be handed out.
	 */
	@Override
	public final Context Z1() {
		// contextAvailable stays false until a wrapper exists, so this gives null before the first
		// attach sets one up.
		if (super.Z1() == null && !this.contextAvailable) {
			return null;
		}

		ensureComponentManager();
		return this.componentManager;
	}

	@Override
	public final x0_2.b_2 f0() {
		return va.a_2.a(this, super.f0());
	}
}
