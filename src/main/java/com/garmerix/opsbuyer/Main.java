/*
 * Shows a splash screen in portrait, then, after a delay read from a string resource, posts a
 * message to its own handler. The handler hides the splash, clears the logo, starts LoginActivity
 * and finishes every activity in this task affinity. onCreate arms that delayed message and
 * onDestroy cancels it, so the two must stay paired. As an OpsActivity subclass, this screen also
 * runs the session check on resume.
 */
package com.garmerix.opsbuyer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garmerix.opsbuyer.ui.activities.LoginActivity;

public class Main extends OpsActivity {

    private SharedPreferences myprefs;

    private ImageView splash;
	private ImageView logo;

	private static final int STOPSPLASH = 0;

	/**
	 * Created while the activity is constructed, so it binds to that thread's looper and
	 * handleMessage runs on the UI thread, where view changes are allowed.
	 */
	private Handler splashHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case STOPSPLASH:


               splash.setVisibility(View.GONE);
               logo.setImageResource(0);
               logo.setImageResource(android.R.color.transparent);
               Intent newIntent = new Intent( Main.this, LoginActivity.class);
               startActivity(newIntent);
               finishAffinity();

				break;

			}
		}

	};


	public void onCreate(Bundle savedInstanceState) {
    	// Window flags are set before super.onCreate and setContentView. Below Jelly Bean the
    	// window goes fullscreen; otherwise the action bar is hidden and the status and navigation
    	// bars become translucent.
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		        	  WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }
        else{
            getSupportActionBar().hide();
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
	    setContentView(R.layout.main);
	    
        myprefs = getSharedPreferences("myprefs", MODE_PRIVATE);
        splash = (ImageView)findViewById(R.id.splashscreen);
        logo = (ImageView)findViewById(R.id.logo);


        Message msg = new Message();
		msg.what = STOPSPLASH;

		// splashtime must hold a plain integer count of milliseconds, e.g. "3000" for three
		// seconds; Long.parseLong throws NumberFormatException for anything else.
		splashHandler.sendMessageDelayed(msg,
				Long.parseLong(Main.this.getString(R.string.splashtime)));

    }
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Drops a pending STOPSPLASH so that a destroyed activity does not go on to launch
		// LoginActivity.
		splashHandler.removeMessages(STOPSPLASH);
		super.onDestroy();
	}
}
