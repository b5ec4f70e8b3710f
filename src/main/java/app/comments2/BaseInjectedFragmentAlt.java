package app.comments2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.x0_2;

import androidx.viewbinding.ViewBinding;
import app.ui.BaseFragment;

import l2.o0_2;

/**
 * Альтернативный основной класс для инъекции зависимостей фрагмента.
 * @param <T> Тип привязки представления.
 */
public abstract class BaseInjectedFragmentAlt<T extends ViewBinding> extends BaseFragment<T> implements za.b_2 {
    /**
     * Written once under componentLock. Because it is volatile, L() can read it without locking
     * after creation.
     */
    public volatile wa.f generatedComponent;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public boolean contextReady;
    public wa.i_2 componentManager;

    /**
     * Метод получения генерируемого компонента фрагмента.
     * @return Новый генерируемый компонент. Либо существующий.
     */
    @Override
    public final Object L() {
        // Double-checked creation. The inner check stops two threads from each building a
        // component.
        if (generatedComponent == null) {
            synchronized (componentLock) {
                if (generatedComponent == null) {
                    generatedComponent = new wa.f(this);
                }
            }
        }
        return generatedComponent.L();
    }

    /**
     * Присоединение фрагмента к активности.
     */
    @Override
    public final void r2(Activity activity) {
        E = true;
        // Re-attaching is allowed only to the activity the existing wrapper was built for. A
        // different activity fails this check.
        o0_2.r(
                componentManager == null
                        || wa.f.b(componentManager) == activity,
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
    public final void s2(Context context) {
        super.s2(context);
        ensureComponentManager();
        inject();
    }

    /**
     * Метод для авто-создания нового {@link wa.i_2} .
     */
    private void ensureComponentManager() {
        if (componentManager == null) {
            Context dirContext = super.Z1();
            componentManager = new wa.i_2(dirContext, this);
            // contextReady is fixed when the wrapper is first built. Z1 relies on it to keep
            // returning the wrapper after the base context is gone.
            contextReady = ta.a_2.a(super.Z1());
        }
    }

    /**
     * Метод для однократного вызова инъекции {@link ActivityInjector#inject9()} .
     */
    private void inject() {
        // The flag is set before injecting, so r2 and s2 together inject only once.
        if (!injected) {
            injected = true;
            ActivityInjector injector = ((ActivityInjector) L());
            // Throws ClassCastException if any class other than CommentsFragment extends this
            // base.
            CommentsFragment fragment = (CommentsFragment) this;
            injector.inject9();
        }
    }

    @Override
    public final LayoutInflater z2(Bundle savedInstanceState) {
        LayoutInflater inflater = super.z2(savedInstanceState);
        // Views inflated by this fragment get a context wrapped around the fragment, not the bare
        // base context.
        return inflater.cloneInContext(new wa.i_2(inflater, this));
    }

    @Override
    public final Context Z1() {
        // Returns null only when there is no base context and none was recorded when the wrapper
        // was built.
        if (super.Z1() == null && !contextReady) {
            return null;
        } else {
            ensureComponentManager();
            return componentManager;
        }
    }

    @Override
    public final x0_2.b_2 f0() {
        return va.a_2.a(this, super.f0());
    }
}
