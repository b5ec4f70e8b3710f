// Stand-in for the ad SDK (not served by any registry): only the members the app calls.
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
