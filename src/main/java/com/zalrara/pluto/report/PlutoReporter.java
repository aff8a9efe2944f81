/*
 * Forwards ad events to the reporter only when the switch for that event type allows it, while
 * exception reports are forwarded unconditionally.
 */
package com.zalrara.pluto.report;

import android.content.Context;

import com.xinmei.adsdk.config.AdSwitchConfig;
import com.xinmei.adsdk.report.KoalaReporter;
import com.xinmei.adsdk.utils.AdLog;

import java.util.Map;

public class PlutoReporter {

    /**
     * report data to Koala
     *  @param context   context
     * @param eventName Koala event name
     * @param oid       data source
     * @param adId      ad id
     * @param triggerType what trigger point
     * @param custom    extra info
     */
    public static void reportEvent(Context context, String eventName, String oid, String adId, String
            triggerType, Map<String, String> custom) {
        // Logging happens before the switch check, so events that are later dropped still show up
        // in the debug log.
        if (AdLog.isDebug()) {
            AdLog.debug("KoalaReport.reportPlutoData(): " +
                    "before reportKoalaData> " + eventName + ", oid is " + oid + ", ad_id is " + adId + ", " +
                    "triggerType is " + triggerType + ", custome is " + custom.toString());

            AdLog.debug("ADConfig.getAd_click_switch() > " +
                    AdSwitchConfig.getAdClickSwitch());
        }

        // ad_show, ad_click and ad_getadresource are sent only when their switch is non-zero, and
        // ad_installpkg is always sent. Any other event name leaves flag false and is dropped.
        boolean flag = false;
        switch (eventName) {
            case "ad_show":
                if (AdSwitchConfig.getAdShowSwitch() != 0) {
                    flag = true;
                }
                break;
            case "ad_click":
                if (AdSwitchConfig.getAdClickSwitch() != 0) {
                    flag = true;
                }
                break;
            case "ad_installpkg":
                flag = true;
                break;
            case "ad_getadresource":
                if (AdSwitchConfig.getAdResourceSwitch() != 0) {
                    flag = true;
                }
                break;
        }

        if (flag) {
            KoalaReporter.reportKoalaData(context, eventName, oid, adId, triggerType, custom);
        }
    }

    /**
     * Exceptions go straight to the reporter without any switch check.
     */
    public static void reportException(Context context, final Exception e) {
        KoalaReporter.reportException(context, e);
    }
}
