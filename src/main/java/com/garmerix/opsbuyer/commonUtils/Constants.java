package com.garmerix.opsbuyer.commonUtils;

/**
 * This class contains the all the constant values
 */
public class Constants {
    public static final boolean DEBUG = false;
    /**
     * H is a 0-23 hour, so no AM/PM marker is needed.
     */
    public static final String DATETIME_FORMAT = "MM/dd/yyyy H:mm:ss";
    /**
     * In minutes: 24 * 60 = 1440, which is added to the clock's minute field.
     */
    public static final int DEFAULT_EXPIRATIONDATE_TIMEOUT = 24 * 60; //One day
    public static final int REQUEST_INTERVAL = 60;
}
