package app.client

import android.os.Build

object ThemeDefaults {

    /** The system dark theme setting exists from Android 10. */
    fun isSystemThemeSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
