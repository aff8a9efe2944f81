/*
 * Static key strings and mutable values shared across the app for display options, notifications,
 * data reset and the data limit; LimitKeys groups the keys for the limit period and monthly mobile
 * and wifi use.
 */
package com.app.internetspeedmeter.data;

public class Settings {
    public static String showUpDownSpeedKey = "SHOW_UP_DOWN_SPEED";
    public static String screenNotificationKey = "SCREEN_NOTIFICATION_ENABLE";
    public static String resetDataKey = "RESET_DATA";
    public static String dataLimitKey = "DATA_LIMIT";
    public static String dataLimitDateKey = "DATA_LIMIT_DATE";
    public static String limitKey = "limit";
    /**
     * Both start at 0 and are plain static fields, so every reader sees whatever value was last
     * written.
     */
    public static double limitAmount = 0;
    public static double usedAmount = 0;
    public static int limitUnitIndex;
    public static String aboutKey = "About";

    public static final class LimitKeys {
        public static String limitDayStartKey = "limit_day_start";
        public static String mobileUsePresentKey = "mobile_use_present";
        public static String currMonthMobileUseKey = "curr_month_mobile_use";
        public static String currMonthWifiUseKey = "curr_month_wifi_use";
    }
}
