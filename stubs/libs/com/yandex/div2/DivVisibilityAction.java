// Stand-in for DivKit (pulled in by the ad SDK; no registry serves it): only the validators that the app's
// merged dispatchers call. DivKit's generated rules: numbers are not negative, names and lists are not empty.
package com.yandex.div2;

public final class DivVisibilityAction {
    private DivVisibilityAction() {}

    public static boolean a(long value) {
        return value >= 0;
    }

    public static boolean b(long value) {
        return value >= 0;
    }

    public static boolean c(String value) {
        return value.length() >= 1;
    }

    public static boolean d(long value) {
        return value >= 0;
    }

    public static boolean e(long value) {
        return value >= 0;
    }

    public static boolean f(long value) {
        return value >= 0;
    }

    public static boolean g(long value) {
        return value >= 0;
    }

    public static boolean h(String value) {
        return value.length() >= 1;
    }
}
