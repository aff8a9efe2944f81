package com.xinmei.adsdk.nativeads;

import java.util.List;

/**
 * Stand-in for the xinmei ad SDK's listener types.
 */
public class NativeAdListeners {
    public interface AdListener {
        void onAdLoaded(NativeAd nativeAd);

        void onError(String error, int code);
    }

    public interface AdsListener {
        void onAdsLoaded(String id, List<NativeAd> list);

        void onError(String error, int code);
    }

    public interface MessageListener {
        void onMessage(String msg);
    }
}
