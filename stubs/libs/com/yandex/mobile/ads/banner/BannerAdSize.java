// Stand-in for the ad SDK (not served by any registry): only the members the app calls.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    public final int widthDp;
    public final int maxHeightDp;

    private BannerAdSize(int widthDp, int maxHeightDp) {
        this.widthDp = widthDp;
        this.maxHeightDp = maxHeightDp;
    }

    public static BannerAdSize inlineSize(Context context, int widthDp, int maxHeightDp) {
        return new BannerAdSize(widthDp, maxHeightDp);
    }
}
