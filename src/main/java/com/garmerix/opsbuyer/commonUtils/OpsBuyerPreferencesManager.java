/*
 * Stores the user name and password in a private SharedPreferences file. initializeInstance must
 * run once before getsInstance, which otherwise throws IllegalStateException; repeated
 * initializeInstance calls keep the first instance. Both setters write with commit(), so the value
 * is on disk before they return.
 */
package com.garmerix.opsbuyer.commonUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class OpsBuyerPreferencesManager {
    private static final String PREF_NAME = "com.garmerix.opsbuyer.OPS_BUYER";
    private static final String KEY_USER_NAME = "com.garmerix.opsbuyer.USER_NAME";
    private static final String KEY_PASSWORD = "com.garmerix.opsbuyer.PASSWORD";

    private static OpsBuyerPreferencesManager sInstance;
    private final SharedPreferences mPreferences;

    /**
     * Public, so callers can also build their own instance; every instance reads and writes the
     * same preference file.
     */
    public OpsBuyerPreferencesManager(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
    }

    public static synchronized void initializeInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OpsBuyerPreferencesManager(context);
        }
    }

    public static synchronized OpsBuyerPreferencesManager getsInstance() {
        if (sInstance == null) {
            throw new IllegalStateException(OpsBuyerPreferencesManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return sInstance;
    }

    public void setUserName(String userName) {
        mPreferences.edit().putString(KEY_USER_NAME, userName).commit();
    }

    public String getUserName() {
        // Returns null until setUserName has stored a value.
        return mPreferences.getString(KEY_USER_NAME, null);
    }

    public void setPassword(String password) {
        mPreferences.edit().putString(KEY_PASSWORD, password).commit();
    }

    public String getPassword() {
        // Returns null until setPassword has stored a value.
        return mPreferences.getString(KEY_PASSWORD, null);
    }
}
