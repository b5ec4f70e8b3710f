/*
 * Injects the activity once, when its context becomes available, through the MainEntryPoint
 * obtained from the activity's generated component.
 */
package app.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import ru.zenvavo.ui.main.MainActivity;

public final class MainActivityInjector implements OnContextAvailableListener {
    public final InjectingActivity activity;

    @Override
    public final void onContextAvailable(Context context) {
        final InjectingActivity activity = this.activity;
        // The flag is set before injecting, so a second dispatch does nothing.
        if (!activity.injected) {
            activity.injected = true;
            MainEntryPoint entryPoint = (MainEntryPoint) activity.generatedComponent();
            // Throws ClassCastException if the activity is not a MainActivity.
            MainActivity mainActivity = (MainActivity) activity;
            entryPoint.inject2();
        }
    }

    public MainActivityInjector(InjectingActivity activity) {
        this.activity = activity;
    }
}
