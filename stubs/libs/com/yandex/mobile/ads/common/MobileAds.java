// Stand-in for the ad SDK (not served by any registry): only the members the app calls. Ads are not
// rebuilt here: initialisation completes at once and nothing is fetched.
package com.yandex.mobile.ads.common;

import android.content.Context;

public final class MobileAds {
    private static boolean loggingEnabled;

    private MobileAds() {}

    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitializationCompleted();
    }

    public static void enableLogging(boolean enabled) {
        loggingEnabled = enabled;
    }
}
