/*
 * Reads a username, password and server from the login form, saves them trimmed in the private
 * preferences file "myprefs", and clears the stored expiration date. When the device is online, a
 * worker thread builds a dashboard URL from those saved values, fetches and parses it behind a
 * progress dialog, and opens the dashboard if parsing produced data. Otherwise it shows an error
 * toast and starts the login screen again. A separate check shows a longer toast whenever the
 * device is offline.
 */
package com.garmerix.opsbuyer.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garmerix.opsbuyer.OpsActivity;
import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.TestConnection;
import com.garmerix.opsbuyer.dashboard.Dashboard;
import com.garmerix.opsbuyer.parsing.DashboardParsing;

import java.net.URLEncoder;

public class Login extends OpsActivity implements View.OnClickListener {
	private Button btnLogin;
	private EditText edtUsername;
	private EditText edtPassword;
	private EditText edtServer;
	private SharedPreferences myprefs;
	private SharedPreferences.Editor prefeditor;
	/**
	 * Set in onCreate and used as the Context for toasts, the dialog and intents, including from
	 * the worker thread.
	 */
	private Context login_context = null;
	private Toast toast;
	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.login);
		login_context = this;
		btnLogin = (Button) findViewById(R.id.btnlogin);
		edtUsername = (EditText) findViewById(R.id.edtusername);
		edtPassword = (EditText) findViewById(R.id.edtpassword);
		edtServer = (EditText) findViewById(R.id.edtserver);
		btnLogin.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		TestConnection testconnection = new TestConnection();

		if (v == btnLogin) {

			// The values are committed here and read back inside the thread, so the URL uses the
			// trimmed text rather than the raw fields.
			myprefs = getSharedPreferences("myprefs", MODE_PRIVATE);
			prefeditor = myprefs.edit();
			prefeditor.putString("USERNAME", edtUsername.getText().toString()
					.trim());
			prefeditor.putString("PASSWORD", edtPassword.getText().toString()
					.trim());
			prefeditor.putString("SERVER", edtServer.getText().toString()
					.trim());
			// Putting null through SharedPreferences.Editor removes the key, so any earlier
			// expiration date is gone once commit runs.
			prefeditor.putString("EXPIRATIONDATE", null);
			prefeditor.commit();

			// Built ahead of time but shown only when the parsed dashboard comes back empty.
			toast = Toast
					.makeText(
							login_context,
							"Please enter the correct username password and server!",
							Toast.LENGTH_SHORT);
			if (testconnection.isOnline(login_context)) {
				Log.e("", "network connection available");
				dialog = ProgressDialog.show(login_context, "",
						"Loading. Please wait...", true);

				Thread threadchangeactivity = new Thread() {
					@Override
					public void run() {
						try {
							// URL pieces join in order: server, dashboard path resource, encoded
							// username, password resource, encoded password, client version
							// resource, then "datatype=json". URLEncoder turns a space into '+'
							// and '@' into "%40".
							String url = myprefs.getString("SERVER", "")
									+ getString(R.string.dashboardurl)
									+ URLEncoder.encode(myprefs.getString("USERNAME", ""))
									+ getString(R.string.password)
									+ URLEncoder.encode(myprefs.getString("PASSWORD", ""))
									+ getString(R.string.clientversion)
									+ "datatype=json";
							DashboardParsing parser = new DashboardParsing();
							parser.connectparse(TestConnection.open(url));
							dialog.dismiss();
							// A non-empty static DashboardParsing.dashboard after connectparse
							// counts as a successful login.
							if (!DashboardParsing.dashboard.isEmpty()) {
								startActivity(new Intent(login_context, Dashboard.class));
								// Returning here skips the failure toast and the restart of Login.
								return;
							}
							toast.show();

							Intent intent1 = new Intent(login_context,
									Login.class);
							startActivity(intent1);
						} catch (Exception e) {
							Log.e("", e.toString() + "run time error");
						}
					}

				};
				threadchangeactivity.start();

			}

		}
		// Runs for any clicked view, not only btnLogin, and repeats the connectivity check.
		if (!testconnection.isOnline(login_context)) {
			toast = Toast.makeText(login_context,
					"Error loading. No Internet connection.",
					Toast.LENGTH_LONG);
			toast.show();
		}

	}

}
