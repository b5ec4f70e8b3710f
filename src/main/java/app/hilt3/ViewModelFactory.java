/*
 * Creates ComponentViewModel instances from CreationExtras. Each b call wraps the extras in a
 * SavedStateHandleHolder and builds a ServiceModule through an entry point found for the stored
 * context. It then wraps that module's component in a new AppModule.
 */
package app.hilt3;

import android.content.Context;

import androidx.lifecycle.u0_2;
import androidx.lifecycle.x0_2;

import app.di.AppModule;
import app.di.ServiceModule;
import app.images.ImageLoader;
import app.runtime.ApplicationContextHolder;

public final class ViewModelFactory implements x0_2.b_2 {
    public final Context context;

    public ViewModelFactory(ApplicationContextHolder appApplicationContextHolder) {
        this.context = appApplicationContextHolder;
    }

    @Override
    public final u0_2 b(Class aClass, l1.b_2 creationExtras) {
        SavedStateHandleHolder holder = new SavedStateHandleHolder(creationExtras);
        ServiceModule serviceModule = ((ViewModelComponentProvider.ViewModelComponentBuilderSource) ImageLoader.get(context,
                ViewModelComponentProvider.ViewModelComponentBuilderSource.class)).build2();
        AppModule appModule = new AppModule(serviceModule.component);
        return new ViewModelComponentProvider.ComponentViewModel(appModule, holder);
    }

    @Override
    public final u0_2 a(Class cls) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }
}
