/*
 * Thin static wrapper that forwards events and custom dimensions to the Localytics SDK. Every
 * method is static, so callers use the class directly and the singleton instance holds no state.
 * sendConnectionStatus looks up the active network through ConnectivityManager and logs its type
 * as part of the event name.
 */
package com.garmerix.opsbuyer.commonUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.localytics.android.Localytics;

import java.util.HashMap;

/**
 * Sends analytics events and dimensions to Localytics.
 *
 */

public class Analytics {

    private static Analytics ourInstance = new Analytics();

    public static Analytics getInstance() {
        return ourInstance;
    }

    private Analytics() {
    }

    public static void logEvent(String event) {
        Localytics.tagEvent(event);
    }

    public static void logEvent(String event, HashMap<String, String> args) {
        Localytics.tagEvent(event, args);
    }

    public static void setUserId(String userId) {
        // Dimension index 0 carries the user id and index 1 carries the PMC id, so the two slots
        // must stay distinct.
        Localytics.setCustomDimension(0, userId);
    }

    public static void setPMCId(String PMCId) {
        Localytics.setCustomDimension(1, PMCId);
    }

    public static void sendConnectionStatus(Context context) {
        String type = getActiveNetworkType(context);

        // The type is folded into the event name itself, e.g. "Network Information: WIFI", rather
        // than sent as an attribute.
        String logString = "Network Information: " + type;
        Localytics.tagEvent(logString);
    }

    private static String getActiveNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which is reported as NONE.
        return info == null ? "NONE" : info.getTypeName();
    }
}
