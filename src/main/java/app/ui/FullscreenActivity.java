/*
 * Base activity whose onCreate lets content draw behind a transparent status bar and, on API 28
 * and above, into the short-edge display cutout area.
 */
package app.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewbinding.ViewBinding;

public abstract class FullscreenActivity<B extends ViewBinding> extends BaseActivity<B> implements View.OnSystemUiVisibilityChangeListener {
    public final int flags = 3332;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Draw behind a transparent status bar
        Window window = getWindow();
        // The first flag is cleared before the second is added, then the status bar color is set
        // to 0, a fully transparent ARGB value.
        window.clearFlags(67108864);
        window.addFlags(-2147483648);
        window.setStatusBarColor(0);
        // The cutout mode field exists only from API 28, hence the version guard.
        if (Build.VERSION.SDK_INT >= 28) {
            window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().getDecorView().setSystemUiVisibility(1280);
    }

    @Override // android.view.View.OnSystemUiVisibilityChangeListener
    public final void onSystemUiVisibilityChange(int visibility) {
    }
}
