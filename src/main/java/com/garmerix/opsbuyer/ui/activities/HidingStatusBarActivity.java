/*
 * Base activity that sets the fullscreen window flag before super.onCreate, so every subclass
 * hides the status bar before setting its content view.
 */
package com.garmerix.opsbuyer.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

/**
 * Base activity that hides the status bar.
 */
public class HidingStatusBarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
