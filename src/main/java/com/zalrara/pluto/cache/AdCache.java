/*
 * Serves one native ad per placement ad id, either from a static map cache or from a fresh load.
 * After every request, it schedules a delayed background load that refills the cache. loadAd hands
 * the ad to the listener through CallbackDispatcher and then removes the map entry, so each cached
 * ad object is handed out by loadAd only once. cacheAd stores the first ad of each successful load
 * under the placement's ad id and replaces any ad already there. Its errors are only logged. The
 * map is static, so all callers for the same ad id share one cached ad.
 */
package com.zalrara.pluto.cache;

import android.content.Context;

import com.xinmei.adsdk.nativeads.AdRequest;
import com.xinmei.adsdk.nativeads.NativeAd;
import com.xinmei.adsdk.nativeads.NativeAdListeners;
import com.xinmei.adsdk.nativeads.NativeAdLoader;
import com.xinmei.adsdk.utils.AdLog;
import com.zalrara.pluto.report.CallbackDispatcher;
import com.xinmei.adsdk.utils.HandlerUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdCache {
    /**
     * Delay in milliseconds between a loadAd call and the refill load it posts to the task
     * handler.
     */
    private static int cacheDelay = 1000;
    /**
     * Number of ads asked for on a direct load; only the first ad of the returned list ever
     * reaches the listener.
     */
    private static int adCount = 1;
    /**
     * Keyed by placement ad id and holds at most one ad per id, because putCache overwrites any
     * earlier entry.
     */
    private static Map<String, NativeAd> cache = new HashMap<>();

    private static void putCache(String adId, NativeAd nativeAd) {
        cache.put(adId, nativeAd);
    }

    /**
     * Every call posts a refill after cacheDelay, whichever path it takes. A cache hit therefore
     * starts a new load for next time, and a miss runs two loads for the same placement: the
     * direct one and the refill.
     */
    public static void loadAd(final Context context, final AdRequest.Placement
            placement, final NativeAdListeners.AdListener requestListener) {
        final String adId = placement.getAdId();
        // On a hit, the ad object is passed to postAd before removal. The posted Runnable holds
        // that object itself, so removing the map entry does not affect delivery.
        if (cache.get(adId) != null) {
            if (AdLog.isDebug()) {
                AdLog.debug("ad is already cached, ad is " + cache.get(adId).getTitle());
            }
            CallbackDispatcher.postAd(requestListener, cache.get(adId));
            cache.remove(adId);
        } else {
            new NativeAdLoader(context).loadAds(placement,
                    new NativeAdListeners.AdsListener() {
                        @Override
                        public void onAdsLoaded(String id, List<NativeAd> list) {
                            if (AdLog.isDebug()) {
                                AdLog.debug("load ad succeed：" +
                                        list.get(0).getTitle());
                            }
                            // Only the first ad of the list reaches the listener, even when
                            // adCount asks for more.
                            CallbackDispatcher.postAd(requestListener, list.get(0));
                        }

                        @Override
                        public void onError(String error, int code) {
                            if (AdLog.isDebug()) {
                                AdLog.debug("load ad failed, " +
                                        "msg:" + error + " " +
                                        "error code:" + code);
                            }
                            // Load failures go straight to the listener; the cache is not checked
                            // again and no fallback is tried.
                            CallbackDispatcher.postError(requestListener, error, code);
                        }
                    },
                    adCount,
                    false);
        }

        // refill the cache for the next request
        HandlerUtils.getTaskHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the task handler's thread after the delay. The listener is passed along,
                // but cacheAd never calls it.
                cacheAd(context, placement, requestListener);
            }
        }, cacheDelay);
    }

    /**
     * Loads one ad for the placement and stores it for the next loadAd call, without notifying
     * anyone on success or failure.
     */
    private static void cacheAd(final Context context, final AdRequest.Placement
            placement, NativeAdListeners.AdListener requestListener) {
        new NativeAdLoader(context).loadAds(placement,
                new NativeAdListeners.AdsListener() {
                    @Override
                    public void onAdsLoaded(String id, List<NativeAd> list) {
                        if (AdLog.isDebug()) {
                            AdLog.debug("cache ad succeed：" +
                                    list.get(0).getTitle());
                        }
                        // Overwrites any ad already cached for the id, so repeated refills keep
                        // only the newest one.
                        putCache(placement.getAdId(), list.get(0));
                    }

                    @Override
                    public void onError(String error, int
                            code) {
                        if (AdLog.isDebug()) {
                            AdLog.debug("cache ad failed, " +
                                    "msg:" + error + " " +
                                    "error code:" + code);
                        }
                    }
                },
                1,
                false);
    }
}
