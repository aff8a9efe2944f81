package com.xinmei.adsdk.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the xinmei ad SDK's loader. The ad service is not rebuilt: a load answers no fill
 * on the main looper, unless a test's own call to setFillForTest gives the title of the ads to
 * answer with.
 */
public class NativeAdLoader {
    public static final int ERROR_NO_FILL = 1001;
    private static String fillTitle;

    public NativeAdLoader(Context context) {
    }

    public static void setFillForTest(String title) {
        fillTitle = title;
    }

    public void loadAds(final AdRequest.Placement placement, final NativeAdListeners.AdsListener listener,
                        final int count, boolean preload) {
        final String title = fillTitle;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (title == null) {
                    listener.onError("no fill", ERROR_NO_FILL);
                    return;
                }
                List<NativeAd> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new NativeAd(title));
                }
                listener.onAdsLoaded(placement.getAdId(), ads);
            }
        });
    }
}
