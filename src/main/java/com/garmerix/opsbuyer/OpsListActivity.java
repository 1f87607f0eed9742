/*
 * Runs the same pause and resume session check as OpsActivity for list screens, adding
 * FLAG_ACTIVITY_CLEAR_TOP so that if Login already runs in the task, the activities above it are
 * closed.
 */
package com.garmerix.opsbuyer;

import android.app.ListActivity;
import android.content.Intent;

import com.garmerix.opsbuyer.login.Login;

import java.util.Date;

public class OpsListActivity extends ListActivity {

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
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }
}
