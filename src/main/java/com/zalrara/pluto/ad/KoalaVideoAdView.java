/*
 * A RelativeLayout subclass that holds only a private load-timeout flag, which is changed solely
 * through its private setter.
 */
package com.zalrara.pluto.ad;

import android.widget.RelativeLayout;

public class KoalaVideoAdView extends RelativeLayout {

    private boolean adLoadTimeout;

    private void setAdLoadTimeoutFlag(boolean loadTimeout) {
        adLoadTimeout = loadTimeout;
    }

    protected KoalaVideoAdView() {
        super(null);
    }
}
