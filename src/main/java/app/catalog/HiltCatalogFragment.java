package app.catalog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.BaseFragment;

import androidx.viewbinding.ViewBinding;

import l2.o0_2;

import app.torvoza.FragmentGetContextFix;

import va.DefaultViewModelFactories;

import app.hilt3.FragmentComponentManager;
import app.hilt3.FragmentContextWrapper;

/**
 * Builds its component lazily and injects exactly once per instance; subclasses must be
 * CatalogFragment, or the injection cast throws.
 */
public abstract class HiltCatalogFragment<T extends ViewBinding> extends BaseFragment<T> implements za.b_2 {
    public volatile FragmentComponentManager component;
    public final Object componentLock = new Object();
    public boolean contextChecked;
    public FragmentContextWrapper componentManager;
    public boolean injected = false;

    /**
     * The wrapper is created only once, and contextChecked is fixed from the same base context at
     * that moment.
     */
    private void ensureComponentManager() {
        if (componentManager == null) {
            componentManager = new FragmentContextWrapper(super.Z1(), this);
            contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.Z1());
        }
    }

    @Override
    public final Object generatedComponent() {
        // The volatile field and the lock together ensure only one FragmentComponentManager is
        // ever created, even under concurrent calls.
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = new FragmentComponentManager(this);
                }
            }
        }

        return component.generatedComponent();
    }

    @Override
    public final void r2(Activity activity) {
        E = true;
        FragmentContextWrapper componentManager = this.componentManager;
        // Fails when an existing wrapper belongs to a different activity than the one passed in.
        o0_2.r(componentManager == null || FragmentComponentManager.findActivity(componentManager) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentManager();
        // The flag is set before injecting, so whichever of r2 or s2 runs first injects and the
        // other skips.
        if (!injected) {
            injected = true;
            ((Injector) generatedComponent()).inject((CatalogFragment) this);
        }
    }

    @Override
    public final void s2(Context context) {
        super.s2(context);
        ensureComponentManager();
        if (!injected) {
            injected = true;
            ((Injector) generatedComponent()).inject((CatalogFragment) this);
        }
    }

    @Override
    public final LayoutInflater z2(Bundle bundle) {
        LayoutInflater layoutInflater = super.z2(bundle);
        // Views inflated through this inflater see the fragment-wrapped context.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final Context Z1() {
        // A null base context gives null unless contextChecked is true; otherwise the wrapper is
        // created and returned.
        if (super.Z1() == null && !contextChecked) {
            return null;
        }
        ensureComponentManager();
        return componentManager;
    }

    @Override
    public final ViewModelProvider.Factory f0() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.f0());
    }
}
