/*
 * Shows the login screen by placing a LoginFragment in its container on first creation only; after
 * recreation the fragment manager restores that fragment, so it is not added twice.
 */
package com.garmerix.opsbuyer.ui.activities;

import android.os.Bundle;

import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.ui.fragments.LoginFragment;

public class LoginActivity extends HidingStatusBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.login_view_container, new LoginFragment())
                    .commit();
        }
    }
}
