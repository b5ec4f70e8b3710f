// Stand-in for DivKit (pulled in by the ad SDK; no registry serves it): only the validators that the app's
// merged dispatchers call. DivKit's generated rules: numbers are not negative, names and lists are not empty.
package com.yandex.div2;

public final class StrVariable {
    private StrVariable() {}

    public static boolean a(String value) {
        return value.length() >= 1;
    }

    public static boolean b(String value) {
        return value.length() >= 1;
    }
}
