/*
 * Decides whether a resumed screen may continue: it passes within 60 seconds of the last recorded
 * pause, or while the current minute is before the expiry saved under EXPIRATIONDATE in "myprefs".
 */
package com.garmerix.opsbuyer;

import android.app.Activity;
import android.content.SharedPreferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RequestValidator {
    /**
     * Shared by every screen through setPauseTime; null until the first pause, in which case
     * validate uses the current time.
     */
    public static Date dtPauseTime;

    public static void setPauseTime(Date dtPauseTime) {
        RequestValidator.dtPauseTime = dtPauseTime;
    }

    public static Boolean validate(Activity watcher) {
        Date dtNow = new Date();
        SharedPreferences myprefs;
        Date dtExpiresUtc = new Date();
        Date dtPauseTimeUTC = null;

        //initialize the date to the current or the input date time.
        if (RequestValidator.dtPauseTime == null) {
            dtPauseTimeUTC = new Date();
        } else {
            // Cloned because the grace minute is added in place below and must not change the
            // stored pause time.
            dtPauseTimeUTC = (Date) RequestValidator.dtPauseTime.clone();
        }

        myprefs = watcher.getSharedPreferences("myprefs", 0);
        String dSessionExipresUTC = myprefs.getString("EXPIRATIONDATE", "");

        if (dSessionExipresUTC.toString() != "") {
            DateFormat dateFormat = new SimpleDateFormat(
                    "MM/dd/yyyy H:mm:ss");
            try {
                dtExpiresUtc = dateFormat.parse(dSessionExipresUTC.toString());
            } catch (ParseException e) {
                dtExpiresUtc = new Date();
            }
        }

        //check if the session is within 60 seconds
        dtPauseTimeUTC.setSeconds(dtPauseTimeUTC.getSeconds() + 60);

        // Example: a pause at 10:00:30 gives a limit of 10:01:30, so resuming at 10:01:10 passes
        // here; setSeconds rolls over into the next minute.
        if (dtNow.before(dtPauseTimeUTC)) {
            return true;
        }

        //Normalize the seconds
        dtNow.setSeconds(0);
        // With the seconds zeroed, a current time of 10:05:45 compares as 10:05:00 against the
        // expiry.
        if (dtNow.before(dtExpiresUtc)) {
            return true;
        } else {
            return false;
        }
    }
}
