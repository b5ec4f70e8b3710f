/*
 * Lazily builds and caches one ViewModelComponent for an activity. The first generatedComponent
 * call runs createComponent, which checks that the activity's Application is a GeneratedComponent.
 * It then builds the component from a FactoryArgs builder taken from an entry point backed by
 * holder.
 */
package app.hilt3;

import android.app.Activity;
import android.app.Application;

import app.components.GeneratedComponent;
import app.di.FactoryArgs;
import app.di.ViewModelComponent;
import app.packages.Converters;
import app.runtime.ApplicationContextHolder;

public final class ActivityComponentProvider implements GeneratedComponent<Object> {
    public final Activity activity;
    public final ViewModelComponentProvider holder;

    /**
     * Volatile so that a component written inside the lock is seen fully built by threads that
     * read it without locking.
     */
    public volatile ViewModelComponent component;
    public final Object lock = new Object();

    public ActivityComponentProvider(Activity activity) {
        this.activity = activity;
        // The activity itself is passed as the ApplicationContextHolder, so an activity that is
        // not one makes this cast throw ClassCastException.
        this.holder = new ViewModelComponentProvider((ApplicationContextHolder) activity);
    }

    @Override
    public final Object generatedComponent() {
        if (component == null) {
            synchronized (lock) {
                // Rechecked under the lock so that two threads that both saw null create only one
                // component.
                if (component == null) {
                    component = (ViewModelComponent) createComponent();
                }
            }
        }
        return component;
    }

    public final Object createComponent() {
        if (!(activity.getApplication() instanceof GeneratedComponent)) {
            // If the application class is exactly android.app.Application, the message points at
            // the manifest's android:name; for any other class it names the class found.
            String message =
                    "Hilt Activity must be attached to an @HiltAndroidApp Application. "
                            + (Application.class.equals(activity.getApplication().getClass())
                            ? "Did you forget to specify your Application's class name in your manifest's "
                            + "<application />'s android:name attribute?"
                            : "Found: " + activity.getApplication().getClass().toString());
            throw new IllegalStateException(message);
        }
        FactoryArgs builder =
                ((ActivityComponentBuilderSource) Converters.getEntryPoint(ActivityComponentBuilderSource.class, holder)).build();
        return new ViewModelComponent(builder.module, builder.component);
    }

    public interface ActivityComponentBuilderSource {
        FactoryArgs build();
    }
}
