/*
 * Hilt wiring for a home fragment: either onAttach overload builds a context wrapper once, and
 * getContext and the layout inflater then return wrapped contexts. The component manager is
 * created on first demand, whatever the order of calls.
 */
package home;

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

/**
 * HomeFragment's Hilt base, as the other fragments' bases: the fragment component, the context wrapper
 * and the Hilt view-model factory that builds HomeViewModel and HistoryViewModel. HomeFragment injects
 * no fields, so attaching only prepares the context.
 */
public abstract class BaseHomeFragment<T extends ViewBinding> extends BaseFragment<T> implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    public boolean contextReady;
    /**
     * Volatile, so a thread that sees it non-null without taking the lock also sees the fully
     * built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the second check inside the lock stops two threads from each
        // creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    private void initContext() {
        // Built only on the first call; a second onAttach keeps the first wrapper.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read by getContext to decide what to return when the fragment has no base context.
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        initContext();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloned so views the fragment inflates receive a context wrapped for this fragment's
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public Context getContext() {
        // With no base context this returns null, unless contextReady is set. For example, after
        // detach with contextReady true, initContext changes nothing and the earlier wrapper is
        // returned.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is passed in as the delegate the Hilt factory wraps; final keeps
        // subclasses from replacing it.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
