/*
 * Adds Hilt injection to a view-binding fragment and performs it through ActivityInjector.inject9.
 * Attaching builds a context wrapper tied to this fragment and injects once. The component manager
 * behind the injector is built on first use with double-checked locking. Contexts handed out
 * afterwards, the cloned layout inflater and the default ViewModel factory all come from Hilt.
 */
package app.comments2;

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
import dagger.hilt.internal.Preconditions;


/**
 * Альтернативный основной класс для инъекции зависимостей фрагмента.
 * @param <T> Тип привязки представления.
 */
public abstract class BaseInjectedFragmentAlt<T extends ViewBinding> extends BaseFragment<T> implements GeneratedComponentManager<Object> {
    /**
     * Written once under componentLock. Because it is volatile, generatedComponent() can read it without locking
     * after creation.
     */
    public volatile FragmentComponentManager generatedComponent;
    /**
     * Lock object held only while generatedComponent is being created.
     */
    public final Object componentLock = new Object();
    /**
     * Flipped before inject9 is called and never reset, which keeps injection to a single run.
     */
    public boolean injected = false;
    /**
     * Decides whether getContext() may return the wrapper after the host context is gone.
     */
    public boolean contextReady;
    /**
     * Created on the first attach, or on the first getContext() call that has a host context;
     * onAttach(Activity) compares it with the new activity.
     */
    public ContextWrapper componentManager;

    /**
     * Метод получения генерируемого компонента фрагмента.
     * @return Новый генерируемый компонент. Либо существующий.
     */
    @Override
    public final Object generatedComponent() {
        // Double-checked creation: at most one FragmentComponentManager is kept, and it is read
        // without locking once it is set.
        if (generatedComponent == null) {
            synchronized (componentLock) {
                if (generatedComponent == null) {
                    generatedComponent = new FragmentComponentManager(this);
                }
            }
        }
        return generatedComponent.generatedComponent();
    }

    /**
     * Присоединение фрагмента к активности.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // If a wrapper already exists it must belong to this activity; a different activity raises
        // IllegalStateException.
        Preconditions.checkState(
                componentManager == null
                        || FragmentComponentManager.findActivity(componentManager) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should"
                        + " not be retained."
        );
        ensureComponentManager();
        inject();
    }

    /**
     * Присоединение фрагмента к контексту.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentManager();
        inject();
    }

    /**
     * Метод для авто-создания нового {@link ContextWrapper} .
     */
    private void ensureComponentManager() {
        if (componentManager == null) {
            // Taken from super.getContext() so that this class's own getContext() override, which
            // calls this method, is not re-entered.
            Context dirContext = super.getContext();
            componentManager = FragmentComponentManager.createContextWrapper(dirContext, this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Метод для однократного вызова инъекции {@link ActivityInjector#inject9()} .
     */
    private void inject() {
        if (!injected) {
            injected = true;
            ActivityInjector injector = ((ActivityInjector) generatedComponent());
            // Requires the concrete fragment to be a CommentsFragment, otherwise
            // ClassCastException is thrown here.
            CommentsFragment fragment = (CommentsFragment) this;
            injector.inject9();
        }
    }

    /**
     * The clone carries a wrapper of the inflater's context, giving inflated views access to the
     * fragment component.
     */
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * With no host context and contextReady false the result is null; otherwise the wrapper is
     * built if missing and returned.
     */
    @Override
    public final Context getContext() {
        if (super.getContext() == null && !contextReady) {
            return null;
        } else {
            ensureComponentManager();
            return componentManager;
        }
    }

    /**
     * Hilt's fragment factory wraps the factory the superclass would have used.
     */
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
