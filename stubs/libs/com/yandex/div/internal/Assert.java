// Stand-in for DivKit (pulled in by the ad SDK; no registry serves it): only the members the app calls.
package com.yandex.div.internal;

public final class Assert {
    private Assert() {}

    public static boolean isEnabled() {
        return false;
    }

    public static void fail(String message, Throwable cause) {
        throw new AssertionError(message, cause);
    }
}
