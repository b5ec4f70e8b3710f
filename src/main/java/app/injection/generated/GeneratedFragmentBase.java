package app.injection.generated;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.x0_2;

import androidx.viewbinding.ViewBinding;
import l2.o0_2;

import app.ui.BaseFragment;

/**
 * Fragment base that creates its component on demand and injects itself once on attach.
 */
public abstract class GeneratedFragmentBase<T extends ViewBinding> extends BaseFragment<T> implements za.b_2 {
    public wa.i_2 contextWrapper;
    public boolean contextWrapperReady;
    public volatile wa.f componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    // Lazily wraps the host context once it is available
    private void ensureContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = new wa.i_2(super.Z1(), this);
            // Captured on first wrap only, so later host contexts do not change the ready flag.
            this.contextWrapperReady = ta.a_2.a(super.Z1());
        }
    }

    @Override // za.b_2
    public final Object L() {
        // Checked again under the lock so two threads cannot each create a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new wa.f(this);
                }
            }
        }
        return this.componentManager.L();
    }

    @Override
    public final void r2(Activity activity) {
        E = true;
        wa.i_2 currentWrapper = this.contextWrapper;
        // Fails when the fragment attaches to a different activity than its wrapper holds.
        o0_2.r(currentWrapper == null || wa.f.b(currentWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        // The activity and context attach callbacks share this guard, so inject runs once.
        if (this.injected) {
            return;
        }
        this.injected = true;
        FragmentInjector injector = (FragmentInjector) L();
        // checks that this fragment is the injection target
        GeneratedFragment target = (GeneratedFragment) this;
        injector.inject();
    }

    @Override
    public final void s2(Context context) {
        super.s2(context);
        ensureContext();
        if (this.injected) {
            return;
        }
        this.injected = true;
        FragmentInjector injector = (FragmentInjector) L();
        // checks that this fragment is the injection target
        GeneratedFragment target = (GeneratedFragment) this;
        injector.inject();
    }

    @Override
    public final LayoutInflater z2(Bundle bundle) {
        LayoutInflater z2 = super.z2(bundle);
        // Inflation uses a wrapper around the inflater's context.
        return z2.cloneInContext(new wa.i_2(z2, this));
    }

    @Override
    public final Context Z1() {
        // Returns null only when there is no host context and no earlier ready flag.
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
