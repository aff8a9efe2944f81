package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' listener, called by the InterstitialAd stand-in.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
