package app.main;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBinding;
import java.util.Map;

import app.ui.BaseActivity;

public abstract class InjectingActivity<B extends ViewBinding> extends BaseActivity<B> implements za.b_2 {
    /**
     * Volatile, together with the double-checked lock on componentLock, so only one manager is
     * built and other threads see it fully built.
     */
    public volatile wa.a_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public wa.g_2 viewModel;

    public InjectingActivity() {
        // Passes this activity to an injector that injects it at most once.
        F(new MainActivityInjector(this));
    }

    @Override
    public final Object L() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new wa.a_2(this);
                }
            }
        }
        return this.componentManager.L();
    }

    @Override
    public final ViewModelProvider.Factory f0() {
        ViewModelProvider.Factory delegateFactory = super.f0();
        va.a_2.c_2 internalFactory = ((va.a_2.a_3) n5.a_2.A(va.a_2.a_3.class, this)).a();
        // null checks
        internalFactory.getClass();
        delegateFactory.getClass();
        // Both factories are known to be non-null from here on.
        ua.a_2 viewModelComponents = internalFactory.b;
        Map viewModelKeys = internalFactory.a;
        return new va.b_2(viewModelKeys, delegateFactory, viewModelComponents);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The component manager and holder are set up here only when the application also
        // implements za.b_2.
        if (getApplication() instanceof za.b_2) {
            if (this.componentManager == null) {
                synchronized (this.componentLock) {
                    if (this.componentManager == null) {
                        this.componentManager = new wa.a_2(this);
                    }
                }
            }
            wa.g_2 savedStateHandleHolder = new ViewModelProvider(this.componentManager.e.b, new wa.b_2(this.componentManager.e.c)).get(wa.c_2.b_2.class).e;
            this.viewModel = savedStateHandleHolder;
            // Fill the holder only when it is empty, so a value it already holds is not replaced.
            if (savedStateHandleHolder.a == null) {
                savedStateHandleHolder.a = h0();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        wa.g_2 savedStateHandleHolder = this.viewModel;
        if (savedStateHandleHolder != null) {
            // Clears the held value so it does not stay referenced after this activity is
            // destroyed.
            savedStateHandleHolder.a = null;
        }
    }
}
