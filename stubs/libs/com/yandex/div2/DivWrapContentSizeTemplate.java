// Stand-in for DivKit (pulled in by the ad SDK; no registry serves it): only the validators that the app's
// merged dispatchers call. DivKit's generated rules: numbers are not negative, names and lists are not empty.
package com.yandex.div2;

public final class DivWrapContentSizeTemplate {
    private DivWrapContentSizeTemplate() {}

    public static final class ConstraintSizeTemplate {
        private ConstraintSizeTemplate() {}

        public static boolean a(long value) {
            return value >= 0;
        }

        public static boolean b(long value) {
            return value >= 0;
        }
    }
}
