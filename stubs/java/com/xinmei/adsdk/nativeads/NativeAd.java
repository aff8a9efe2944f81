package com.xinmei.adsdk.nativeads;

/**
 * Stand-in for the xinmei ad SDK's native ad: its title.
 */
public class NativeAd {
    private final String title;

    public NativeAd(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
