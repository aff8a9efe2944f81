/*
 * Mutable pair of an ad id and an optional ad key, both null until set; parseGroups builds these.
 */
package com.zalrara.pluto.report;

public class AdRecord {

    private String mAdId = null;
    private String mAdKey = null;

    public String getAdId() {
        return mAdId;
    }

    public void setAdId(String adId) {
        mAdId = adId;
    }

    public String getAdKey() {
        return mAdKey;
    }

    public void setAdKey(String adKey) {
        mAdKey = adKey;
    }
}
