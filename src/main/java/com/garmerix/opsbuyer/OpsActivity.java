/*
 * Records the pause time on every pause and, on resume, asks RequestValidator whether the session
 * is still valid, starting the Login activity when it is not; the current activity is not
 * finished.
 */
package com.garmerix.opsbuyer;

import android.content.Intent;

import com.garmerix.opsbuyer.login.Login;
import com.garmerix.opsbuyer.ui.activities.HidingStatusBarActivity;

import java.util.Date;

public class OpsActivity extends HidingStatusBarActivity {

    @Override
    protected void onPause() {
        super.onPause();

        RequestValidator.setPauseTime(new Date());
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!RequestValidator.validate(this)) {
            Intent i = new Intent(this, Login.class);
            startActivity(i);
        }
    }
}
