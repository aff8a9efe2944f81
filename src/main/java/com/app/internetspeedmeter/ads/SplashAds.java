/*
 * Shows a full-screen interstitial at splash time, trying Facebook first and falling back to
 * AdMob. showFacebookSplash loads a Facebook interstitial. Once it loads, it is shown 2000 ms
 * later on the main handler. If it fails to load, it is destroyed and showAdmobSplash is tried.
 * The AdMob path shows its ad with the same delay, and its own failure is only logged, so the
 * chain has no further fallback.
 */
package com.app.internetspeedmeter.ads;

import android.content.Context;

import com.app.internetspeedmeter.R;
import com.app.internetspeedmeter.util.HandlerManager;
import com.app.internetspeedmeter.util.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class SplashAds {

    public static void showFacebookSplash(final Context context) {
        Logger.debug("splash fb ad ");
        final InterstitialAd interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.facebook_placement_id_splash));
        // Set the adListener
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            // The fallback starts only from this error callback, so AdMob is requested after
            // Facebook has failed and never in parallel with it.
            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.debug("AD splash fb failed " + adError.getErrorMessage());
                interstitialAd.destroy();
                showAdmobSplash(context);
            }

            // Posting to the main handler runs show on the main thread 2000 ms after the load
            // callback, whatever thread delivered that callback.
            @Override
            public void onAdLoaded(Ad ad) {
                // Show the loaded ad after a delay
                HandlerManager.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.show();
                    }
                }, 2000);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Callable on its own as well; each call builds a new AdMob interstitial with the ad unit id
     * read from resources.
     */
    public static void showAdmobSplash(final Context context) {
        Logger.debug("splash requestAdmob");
        final com.google.android.gms.ads.InterstitialAd admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        admobInterstitial.setAdUnitId(context.getResources().getString(R.string.admob_splash_id));
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                HandlerManager.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        admobInterstitial.show();
                    }
                }, 2000);

            }

            // A failed AdMob load ends the chain: nothing is shown and no retry is scheduled.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Logger.debug("splash requestAdmob failed " + errorCode);
            }

        });
        // Devices registered with addTestDevice get test ads instead of live ones; every other
        // device gets live ads from this same request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("03BC7F4184D00DE177910AAB100273CE")
                .addTestDevice("F9E31E19DE5C212F2FC751AC8FE8A0F3")
                .addTestDevice("03BC7F4184D00DE177910AAB100273CE")
                .build();
        admobInterstitial.loadAd(adRequest);
    }
}
