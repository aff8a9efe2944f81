package com.xinmei.adsdk.nativeads;

/**
 * Stand-in for the xinmei ad SDK's request types: a placement is the ad id that ads load for.
 */
public class AdRequest {
    public static class Placement {
        private final String adId;

        public Placement(String adId) {
            this.adId = adId;
        }

        public String getAdId() {
            return adId;
        }
    }
}
