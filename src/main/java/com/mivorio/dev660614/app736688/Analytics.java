/*
 * Static helpers that build a string map holding the package name, plus an activity type when one
 * is given, and pass it with an event key to com.flurry.android.a.a. Each of the other three
 * methods first checks isAnalyticsEnabled, which returns the result of com.flurry.android.a.a().
 */
package com.mivorio.dev660614.app736688;

import java.util.HashMap;
import java.util.Map;

public final class Analytics {

    public static void logPageView(String activityType) {
        if (isAnalyticsEnabled()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("package_name", "com.mivorio.dev660614.app736688");
            // A null or empty activity type leaves the key out rather than storing an empty value.
            if (activityType != null && !activityType.equals(""))
                params.put("activity_type", activityType);
            com.flurry.android.a.a("page_view", params);
        }
    }

    @SuppressWarnings("SimplifiableIfStatement")
    public static boolean isAnalyticsEnabled() {
        if (!com.flurry.android.a.a())
            return false;
        return true;
    }

    public static void endSession() {
        if (isAnalyticsEnabled())
            com.flurry.android.a.b();
    }

    public static void logBannerAd() {
        if (isAnalyticsEnabled()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("package_name", "com.mivorio.dev660614.app736688");
            com.flurry.android.a.a("banner_ad", params);
        }
    }
}
