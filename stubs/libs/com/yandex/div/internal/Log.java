// Stand-in for DivKit (pulled in by the ad SDK; no registry serves it): only the members the app calls.
package com.yandex.div.internal;

public final class Log {
    private Log() {}

    public static boolean isEnabled() {
        return false;
    }

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }
}
