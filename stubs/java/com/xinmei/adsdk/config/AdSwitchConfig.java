package com.xinmei.adsdk.config;

/**
 * Stand-in for the xinmei ad SDK's switch config, whose values the SDK's config server set; here
 * every switch is on until a caller changes it.
 */
public class AdSwitchConfig {
    public static int adShowSwitch = 1;
    public static int adClickSwitch = 1;
    public static int adResourceSwitch = 1;

    public static int getAdShowSwitch() {
        return adShowSwitch;
    }

    public static int getAdClickSwitch() {
        return adClickSwitch;
    }

    public static int getAdResourceSwitch() {
        return adResourceSwitch;
    }
}
