// Stand-in for DivKit (pulled in by the ad SDK; no registry serves it): only the validators that the app's
// merged dispatchers call. DivKit's generated rules: numbers are not negative, names and lists are not empty.
package com.yandex.div2;

public final class DivVideoTemplate {
    private DivVideoTemplate() {}

    public static boolean C(java.util.List<?> list) {
        return list.size() >= 1;
    }

    public static boolean a(java.util.List<?> list) {
        return list.size() >= 1;
    }

    public static boolean d(long value) {
        return value >= 0;
    }

    public static boolean e(java.util.List<?> list) {
        return list.size() >= 1;
    }

    public static boolean i(java.util.List<?> list) {
        return list.size() >= 1;
    }

    public static boolean q(java.util.List<?> list) {
        return list.size() >= 1;
    }

    public static boolean r(java.util.List<?> list) {
        return list.size() >= 1;
    }

    public static boolean y(java.util.List<?> list) {
        return list.size() >= 1;
    }
}
