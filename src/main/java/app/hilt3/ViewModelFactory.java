package app.hilt3;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.di.AppModule;
import app.di.ServiceModule;
import app.images.ImageLoader;
import app.runtime.ApplicationContextHolder;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final Context context;

    public ViewModelFactory(ApplicationContextHolder appApplicationContextHolder) {
        this.context = appApplicationContextHolder;
    }

    /**
     * Builds a new ComponentViewModel on every call, wrapping the creation extras and a
     * ServiceModule taken from the application entry point.
     */
    @Override
    public final ViewModel create(Class aClass, CreationExtras creationExtras) {
        SavedStateHandleHolder holder = new SavedStateHandleHolder(creationExtras);
        ServiceModule serviceModule = ((ViewModelComponentProvider.ViewModelComponentBuilderSource) ImageLoader.get(context,
                ViewModelComponentProvider.ViewModelComponentBuilderSource.class)).build2();
        AppModule appModule = new AppModule(serviceModule.component);
        return new ViewModelComponentProvider.ComponentViewModel(appModule, holder);
    }

    /**
     * The create path without extras always throws, so callers must pass CreationExtras.
     */
    @Override
    public final ViewModel create(Class cls) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }
}
