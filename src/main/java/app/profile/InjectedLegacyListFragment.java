package app.profile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.x0_2;

import androidx.viewbinding.ViewBinding;
import app.ui.BaseFragment;

import l2.o0_2;

import app.hilt3.i_2;

public abstract class InjectedLegacyListFragment<T extends ViewBinding> extends BaseFragment<T> implements za.b_2 {
  public i_2 contextWrapper;
  public boolean contextReady;
  /**
   * volatile lets the unlocked null check in L() see a fully built manager.
   */
  public volatile wa.f componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  @Override
  public final Object L() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new wa.f(this);
        }
      }
    }
    return componentManager.L();
  }

  /**
   * Runs only once; contextReady is fixed at that moment and never recomputed.
   */
  private void injectIfNeeded() {
    if (contextWrapper == null) {
      contextWrapper = new i_2(super.Z1(), this);
      contextReady = ta.a_2.a(super.Z1());
    }
  }

  @Override
  public final void r2(Activity activity) {
    E = true;
    i_2 wrapper = contextWrapper;
    // Passes on the first attach, when no wrapper exists yet.
    o0_2.r(
        wrapper == null || wa.f.b(wrapper) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    injectIfNeeded();
    // Set before the call, so injection runs once across both attach paths and is not retried if
    // it throws.
    if (!injected) {
      injected = true;
      ((ListInjector) L()).injectLegacyListFragment();
    }
  }

  @Override
  public final void s2(Context context) {
    super.s2(context);
    injectIfNeeded();
    if (!injected) {
      injected = true;
      ((ListInjector) L()).injectLegacyListFragment();
    }
  }

  @Override
  public final LayoutInflater z2(Bundle savedInstanceState) {
    LayoutInflater inflater = super.z2(savedInstanceState);
    // A fresh wrapper on every call; contextWrapper is not reused here.
    return inflater.cloneInContext(new i_2(inflater, this));
  }

  @Override
  public final Context Z1() {
    // Returns null only when the base has no context and contextReady is false.
    if (super.Z1() == null && !contextReady) {
      return null;
    }
    injectIfNeeded();
    return contextWrapper;
  }

  @Override
  public final x0_2.b_2 f0() {
    return va.a_2.a(this, super.f0());
  }
}
