/*
 * Holds ad settings as static maps parsed from delimited strings, where "##" separates entries and
 * "#" separates a key from its value. parseGroups is the exception: it uses "###" between groups
 * and "##" inside them. Every parse method catches any exception and logs it only in debug mode.
 * sourceGroups is then reset to null, while the other maps keep the entries added before the
 * failing one. Only parseGroups and parseSourceGroups start from an empty map. The id, name,
 * priority and limit parsers add to their existing maps, and duplicate keys overwrite.
 */
package com.zalrara.pluto.report;

import android.text.TextUtils;

import com.xinmei.adsdk.report.ExceptionUtils;
import com.xinmei.adsdk.utils.AdLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdConfig {

    public static Map<String, String[]> sourceGroups = null;

    public static String adMobIdFirst = "ADMOB_AD_UNIT_ID_1";
    public static String
            adMobIdSecond = "ADMOB_AD_UNIT_ID_2";
    public static String facebookPlacementId =
            "FACEBOOK_PLACEMENT_ID_1";
    public static String facebookPlacementIdAlt =
            "FACEBOOK_PLACEMENT_ID_2";

    /**
     * Fallback priority for an entry whose value is not an integer.
     */
    public static int defaultPriority = 1;
    /**
     * Fallback limit for an entry whose value is not an integer.
     */
    public static int defaultLimit = 3;
    public static Map<String, String> idMap = new HashMap<>();
    public static Map<String, String> nameMap = new HashMap<>();
    public static Map<String, Integer> priorityMap = new HashMap<>();
    public static Map<String, Integer> limitMap = new HashMap<>();
    public static Map<String, List<AdRecord>> groupMap = new HashMap<>();

    /**
     * Each entry is members#orders, with both sides comma-separated. For "a,b#x,y##c#z", keys x
     * and y both map to the same array {a,b}, and z maps to {c}. An empty or null string leaves
     * the previous sourceGroups untouched.
     */
    public static void parseSourceGroups(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                sourceGroups = new HashMap<>();
                String[] groups = str.split("##");
                for (String group : groups) {
                    String[] gr = group.split("#");
                    String[] members = gr[0].split(",");
                    String[] order = gr[1].split(",");
                    for (String o : order) {
                        sourceGroups.put(o, members);
                    }
                }
            }
        } catch (Exception e) {
            if (AdLog.isDebug()) {
                AdLog.error("parse ad source group " +
                        "faield, exception is " + ExceptionUtils.toLogString(e));
            }
            // Any malformed entry, such as one without "#", discards the whole map, including
            // entries parsed before it.
            sourceGroups = null;
        }
    }

    /**
     * For "k1#v1##k2#v2" this puts k1→v1 and k2→v2. An entry with no "#" throws on r[1], which
     * stops parsing but keeps the earlier entries.
     */
    public static void parseIdMap(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                for (String v : str.split("##")) {
                    String[] r = v.split("#");
                    idMap.put(r[0], r[1]);
                }
            }
        } catch (Exception e) {
            if (AdLog.isDebug()) {
                AdLog.error(ExceptionUtils.toLogString(e));
            }
        }
    }

    /**
     * Same format and failure behaviour as parseIdMap, but fills nameMap.
     */
    public static void parseNameMap(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                for (String v : str.split("##")) {
                    String[] r = v.split("#");
                    nameMap.put(r[0], r[1]);
                }
            }
        } catch (Exception e) {
            if (AdLog.isDebug()) {
                AdLog.error(ExceptionUtils.toLogString(e));
            }
        }
    }

    /**
     * Non-integer values fall back to defaultPriority, so "a#x##b#5" gives a→defaultPriority and
     * b→5. Only a missing "#" ends parsing early.
     */
    public static void parsePriorities(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                for (String item : str.split("##")) {
                    String[] r = item.split("#");
                    int priority;

                    try {
                        priority = Integer.parseInt(r[1]);
                    } catch (NumberFormatException e) {
                        priority = defaultPriority;
                    }

                    priorityMap.put(r[0], priority);
                }
            }
        } catch (Exception e) {
            if (AdLog.isDebug()) {
                AdLog.error(ExceptionUtils.toLogString(e));
            }
        }
    }

    /**
     * Same as parsePriorities, with defaultLimit as the fallback. "a##b#2" stops at the first
     * entry because "a" has no "#", so b is never stored.
     */
    public static void parseLimits(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                for (String item : str.split("##")) {
                    String[] r = item.split("#");
                    int limit;

                    try {
                        limit = Integer.parseInt(r[1]);
                    } catch (NumberFormatException e) {
                        limit = defaultLimit;
                    }

                    limitMap.put(r[0], limit);
                }
            }
        } catch (Exception e) {
            if (AdLog.isDebug()) {
                AdLog.error(ExceptionUtils.toLogString(e));
            }
        }
    }

    /**
     * A group's name is separated from its ad list by "##", ads by ",", and an ad id from its key
     * by "#". For "g1##id1#key1,id2", g1 maps to two records: (id1, key1) and (id2, no key).
     */
    public static void parseGroups(String str) {
        try {
            // Cleared before the empty check, so an empty or null string removes all groups. A
            // failure partway keeps only the groups finished before it.
            groupMap.clear();
            if (!TextUtils.isEmpty(str)) {
                for (String group : str.split("###")) {
                    List<AdRecord> adRecords = new ArrayList<>();
                    String[] gr = group.split("##");
                    String groupName = gr[0];
                    String[] keys = gr[1].split(",");
                    for (String k : keys) {
                        AdRecord adRecord = new AdRecord();
                        // An item with more than one "#" matches neither branch and is still
                        // added, with both fields null.
                        String[] ads = k.split("#");
                        if (ads.length == 1) {
                            adRecord.setAdId(ads[0]);
                        } else if (ads.length == 2) {
                            adRecord.setAdId(ads[0]);
                            adRecord.setAdKey(ads[1]);
                        }
                        adRecords.add(adRecord);
                    }
                    groupMap.put(groupName, adRecords);
                }
            }
        } catch (Exception e) {
            if (AdLog.isDebug()) {
                AdLog.debug(ExceptionUtils.toLogString(e));
            }
        }
    }
}
