/*
 * Stand-in for the Localytics analytics SDK, which is not served by any package registry.
 * The analytics service itself is not rebuilt: each call is only written to the log under the
 * tag "Localytics", so the app's analytics calls run and can be seen.
 */
package com.localytics.android;

import android.util.Log;

import java.util.Map;

public final class Localytics {

    private static final String TAG = "Localytics";

    private Localytics() {
    }

    public static void tagEvent(String eventName) {
        Log.i(TAG, "event " + eventName);
    }

    public static void tagEvent(String eventName, Map<String, String> attributes) {
        Log.i(TAG, "event " + eventName + " " + attributes);
    }

    public static void setCustomDimension(int dimension, String value) {
        Log.i(TAG, "dimension " + dimension + "=" + value);
    }
}
