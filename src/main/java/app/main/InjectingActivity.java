/*
 * Provides a base activity that builds its dependency component on demand and injects itself once.
 * A MainActivityInjector registered in the constructor triggers injection when the context becomes
 * available. The component manager is created under a lock with a double check. onCreate takes the
 * SavedStateHandleHolder from the manager and stores it in viewModel, and onDestroy clears it. The
 * default ViewModel factory is wrapped by DefaultViewModelFactories.
 */
package app.main;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBinding;
import java.util.Map;

import app.ui.BaseActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectingActivity<B extends ViewBinding> extends BaseActivity<B> implements GeneratedComponentManager<Object> {
    /**
     * Volatile so that the unlocked null check in the double-checked creation sees a fully built
     * manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Set by MainActivityInjector before it injects, so a later context-available callback does
     * not inject again.
     */
    public boolean injected = false;
    /**
     * Despite its name, holds the SavedStateHandleHolder; it stays null unless onCreate runs the
     * application check below.
     */
    public SavedStateHandleHolder viewModel;

    public InjectingActivity() {
        // Registered in the constructor so the listener is in place before the context is first
        // available.
        addOnContextAvailableListener(new MainActivityInjector(this));
    }

    @Override
    public final Object generatedComponent() {
        // The first check avoids taking the lock on later calls; the second check, inside the
        // lock, stops two threads from both creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory instead of replacing it, so the wrapper can fall back to
        // it.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The component manager and holder are set up here only when the application also
        // implements GeneratedComponentManager.
        if (getApplication() instanceof GeneratedComponentManager) {
            if (this.componentManager == null) {
                synchronized (this.componentLock) {
                    if (this.componentManager == null) {
                        this.componentManager = new ActivityComponentManager(this);
                    }
                }
            }
            SavedStateHandleHolder savedStateHandleHolder = this.componentManager.getSavedStateHandleHolder();
            this.viewModel = savedStateHandleHolder;
            // Extras are supplied only when the holder reports itself invalid.
            if (savedStateHandleHolder.isInvalid()) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Null when onCreate skipped setup, in which case there is nothing to clear.
        SavedStateHandleHolder savedStateHandleHolder = this.viewModel;
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
