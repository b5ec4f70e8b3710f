package app.notifications;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.x0_2;

import androidx.viewbinding.ViewBinding;
import l2.o0_2;

import app.ui.BaseFragment;

import app.hilt3.i_2;

@SuppressWarnings({
        "unused",
        "RedundantSuppression",
        "unchecked"}
)
public abstract class HiltBaseFragmentV2<T extends ViewBinding>
        extends BaseFragment<T>
        implements za.b_2 {
  /**
   * Context wrapper handed out by {@link #Z1()}.
   */
  public i_2 componentManager;

  /**
   * {@code true} if {@link #Z1()} may hand out the wrapper while the fragment has no context.
   */
  public boolean contextAvailable;

  /**
   * Lazily created component manager for this fragment.
   */
  public volatile wa.f generatedComponentHolder;

  /**
   * Lock guarding creation of {@link #generatedComponentHolder}.
   */
  public final Object componentLock = new Object();

  /**
   * Flag to indicate if the fragment has been injected.
   */
  public boolean injected = false;

  // Creates the wrapper on first need; the flag comes from the same base context and is also set
  // only once.
  private void ensureComponentManager() {
    if (this.componentManager == null) {
      this.componentManager = new i_2(super.Z1(), this);
      this.contextAvailable = ta.a_2.a(super.Z1());
    }
  }

  @Override
  public final Object L() {
    // The volatile field and the lock together ensure only one holder is ever created, even when
    // first calls race.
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
    // The wrapper made on the first attach is kept for good, so a later attach is checked against
    // it.
    o0_2.r(this.componentManager == null
            || wa.f.b(this.componentManager) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    ensureComponentManager();
    // Attach through either r2 or s2 injects only once; whichever runs first sets the flag.
    if (!this.injected) {
      this.injected = true;
      final NotificationsFragment fragment = (NotificationsFragment) this;
      ((GeneratedComponent) this.L()).generatedComponent();
    }
  }

  @Override
  public final void s2(final Context context) {
    super.s2(context);
    ensureComponentManager();
    if (!this.injected) {
      this.injected = true;
      final NotificationsFragment fragment = (NotificationsFragment) this;
      ((GeneratedComponent) this.L()).generatedComponent();
    }
  }

  @Override
  public final LayoutInflater z2(Bundle savedInstanceState) {
    LayoutInflater baseInflater = super.z2(savedInstanceState);
    // Cloning with the wrapper makes inflated views see it as their context.
    return baseInflater.cloneInContext(new i_2(baseInflater, this));
  }

  @Override
  public final Context Z1() {
    // Before any wrapper exists contextAvailable is false, so with no base context this yields
    // null.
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
