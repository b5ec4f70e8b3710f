package favourites;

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
 * Same lazy component and single-injection pattern as HiltCatalogFragment; subclasses must be
 * PreviewFragment, as the cast on injection requires.
 */
public abstract class HiltPreviewFragment<T extends ViewBinding> extends BaseFragment<T> implements za.b_2 {
    public volatile FragmentComponentManager component;
    public final Object componentLock = new Object();
    public boolean contextChecked;
    public FragmentContextWrapper componentManager;
    public boolean injected = false;

    /**
     * Creates the wrapper only once; contextChecked is taken from the same base context at that
     * time.
     */
    private void ensureComponentManager() {
        if (componentManager == null) {
            componentManager = new FragmentContextWrapper(super.Z1(), this);
            contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.Z1());
        }
    }

    @Override
    public final Object generatedComponent() {
        // The volatile field with double-checked locking ensures exactly one
        // FragmentComponentManager per fragment.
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
        // Throws when a wrapper already exists for a different activity than the one given.
        o0_2.r(componentManager == null || FragmentComponentManager.findActivity(componentManager) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentManager();
        // The flag is set before the callback, so the second of r2 or s2 to run does not repeat
        // it.
        if (!injected) {
            injected = true;
            InjectionEntryPoint entryPoint = (InjectionEntryPoint) generatedComponent();
            PreviewFragment fragment = (PreviewFragment) this;
            entryPoint.onComponentReady();
        }
    }

    @Override
    public final void s2(Context context) {
        super.s2(context);
        ensureComponentManager();
        if (!injected) {
            injected = true;
            InjectionEntryPoint entryPoint = (InjectionEntryPoint) generatedComponent();
            PreviewFragment fragment = (PreviewFragment) this;
            entryPoint.onComponentReady();
        }
    }

    @Override
    public final LayoutInflater z2(Bundle bundle) {
        LayoutInflater layoutInflater = super.z2(bundle);
        // Inflated views receive a context wrapped around this fragment.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final Context Z1() {
        // Returns null for a null base context unless contextChecked is true; otherwise it hands
        // out the single wrapper.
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
