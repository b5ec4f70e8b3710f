/*
 * Base fragment that, on first attach, wraps the host context in an i_2, lazily creates a wa.f and
 * injects itself once through InjectionCallback.inject4. Both attach overrides share the injected
 * flag, so whichever runs first injects and the other returns early. The wrapper is built once and
 * reused: Z1 hands it out in place of the host context, and z2 clones each inflater into a fresh
 * i_2.
 */
package app.injection.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.x0_2;

import l2.o0_2;

import app.ui.BaseFragment;

import app.hilt3.i_2;

public abstract class HiltFragmentBase<T extends g2.a_2> extends BaseFragment<T> implements za.b_2 {
    public i_2 contextWrapper;
    public boolean contextWrapperReady;
    public volatile wa.f componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override // za.b_2
    public final Object L() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // wa.f, and the locked recheck stops two threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new wa.f(this);
                }
            }
        }
        return this.componentManager.L();
    }

    // Lazily wraps the host context once it is available
    public final void ensureContext() {
        if (this.contextWrapper == null) {
            // Built only once, so a later attach to another activity would keep the old wrapper;
            // r2 compares wa.f.b of it against the new activity for that reason.
            this.contextWrapper = new i_2(super.Z1(), this);
            this.contextWrapperReady = ta.a_2.a(super.Z1());
        }
    }

    @Override
    public final void r2(Activity activity) {
        E = true;
        i_2 currentWrapper = this.contextWrapper;
        o0_2.r(currentWrapper == null || wa.f.b(currentWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        if (this.injected) {
            return;
        }
        // Set before injecting, so any later attach call skips injection.
        this.injected = true;
        InjectionCallback callback = (InjectionCallback) L();
        // checks that this fragment is the injection target
        InjectedFragment target = (InjectedFragment) this;
        callback.inject4();
    }

    @Override
    public final void s2(Context context) {
        super.s2(context);
        ensureContext();
        if (this.injected) {
            return;
        }
        this.injected = true;
        InjectionCallback callback = (InjectionCallback) L();
        // checks that this fragment is the injection target
        InjectedFragment target = (InjectedFragment) this;
        callback.inject4();
    }

    @Override
    public final LayoutInflater z2(Bundle bundle) {
        LayoutInflater z2 = super.z2(bundle);
        return z2.cloneInContext(new i_2(z2, this));
    }

    @Override
    public final Context Z1() {
        // Null only when the host gives no context and the flag from ta.a_2.a was false; otherwise
        // the wrapper is returned, even after the host context is gone.
        if (super.Z1() == null && !this.contextWrapperReady) {
            return null;
        }
        ensureContext();
        return this.contextWrapper;
    }

    @Override
    public final x0_2.b_2 f0() {
        return va.a_2.a(this, super.f0());
    }
}
