/*
 * Delivers results to ad listeners by posting each call as a Runnable to the callback handler, so
 * listener methods run on that handler's thread rather than the caller's. A null listener is
 * skipped silently. Exceptions thrown while getting the handler or posting are caught and logged
 * only in debug mode. Exceptions thrown by the listener itself happen later, inside the Runnable,
 * and are not caught here.
 */
package com.zalrara.pluto.report;

import com.xinmei.adsdk.nativeads.NativeAd;
import com.xinmei.adsdk.nativeads.NativeAdListeners;
import com.xinmei.adsdk.report.ExceptionUtils;
import com.xinmei.adsdk.utils.AdLog;
import com.xinmei.adsdk.utils.HandlerUtils;

public class CallbackDispatcher {

    /**
     * AdCache uses this for failed direct loads; msg and errorCode reach the listener unchanged.
     */
    public static void postError(final NativeAdListeners.AdListener
                                                  requestListener, final String msg, final int errorCode) {
        if (requestListener != null) {
            try {
                HandlerUtils.getCallbackHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        requestListener.onError(msg, errorCode);
                    }
                });
            } catch (Exception e) {
                if (AdLog.isDebug()) {
                    AdLog.error(ExceptionUtils.toLogString(e));
                }
            }
        }
    }

    /**
     * Receives either a cached ad or the first ad of a fresh load from AdCache.
     */
    public static void postAd(final NativeAdListeners.AdListener requestListener, final NativeAd nativeAd) {
        if (requestListener != null) {
            try {
                HandlerUtils.getCallbackHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        requestListener.onAdLoaded(nativeAd);
                    }
                });
            } catch (Exception e) {
                if (AdLog.isDebug()) {
                    AdLog.error(ExceptionUtils.toLogString(e));
                }
            }
        }
    }

    /**
     * Same posting pattern for plain text messages, using MessageListener instead of AdListener.
     */
    public static void postMessage(final NativeAdListeners.MessageListener requestListener, final String msg) {
        if (requestListener != null) {
            try {
                HandlerUtils.getCallbackHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        requestListener.onMessage(msg);
                    }
                });
            } catch (Exception e) {
                if (AdLog.isDebug()) {
                    AdLog.error(ExceptionUtils.toLogString(e));
                }
            }
        }
    }
}
