// Stand-in for the ad SDK's banner view (not served by any registry): only the members the app
// calls. It shows no ad: the view stays empty and takes no space.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.yandex.mobile.ads.common.AdRequest;

public class BannerAdView extends FrameLayout {
    private String adUnitId;
    private BannerAdSize adSize;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        setVisibility(GONE);
    }
}
