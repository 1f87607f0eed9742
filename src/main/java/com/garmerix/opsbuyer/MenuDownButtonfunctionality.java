/*
 * Handles the bottom menu buttons: each of the three data screens fetches its data on a background
 * thread, hands it to a parser, then opens the matching activity, while settings opens directly. A
 * fetch runs only when TestConnection reports the device online; otherwise a long toast is shown.
 * The request URL is built from values saved in the "myprefs" preferences (SERVER, USERNAME,
 * PASSWORD) joined with string resources. The target activity opens even when the fetch or parse
 * throws.
 */
package com.garmerix.opsbuyer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.garmerix.opsbuyer.dashboard.Dashboard;
import com.garmerix.opsbuyer.invoice.Invoice;
import com.garmerix.opsbuyer.order.Order;
import com.garmerix.opsbuyer.parsing.DashboardParsing;
import com.garmerix.opsbuyer.parsing.InvoiceParsing;
import com.garmerix.opsbuyer.parsing.OrderParsing;
import com.garmerix.opsbuyer.setting.Setting;

import java.net.URLEncoder;

public class MenuDownButtonfunctionality {
	/**
	 * Reassigned on every click before the worker thread starts, and read by that thread when it
	 * builds the URL.
	 */
	private SharedPreferences myprefs;
	TestConnection testConnection = new TestConnection();

	public void HomeClick(final Context ctxnew){
		
		// Built up front but shown only by the offline branch below.
		Toast msg = Toast.makeText(ctxnew, "Error loading. No Internet connection.", Toast.LENGTH_LONG);
		myprefs = ctxnew.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
		if(testConnection.isOnline(ctxnew)){
			// The dialog is shown on the calling thread and dismissed by the worker once the fetch
			// ends, whatever its outcome.
			final ProgressDialog progressDialog = ProgressDialog.show(ctxnew, "", "Loading. Please wait...", true);

            new Thread() {
                @Override
                public void run() {
                    try {

                        DashboardParsing dp= new DashboardParsing();
                        // Pieces are appended in a fixed order: server, path resource, encoded
                        // user name, password resource, encoded password, client version resource,
                        // then datatype=json. The single-argument URLEncoder.encode uses the
                        // platform default charset.
                        String dboardurl = myprefs.getString("SERVER", "")
                                + ctxnew.getString(R.string.dashboardurl)
                                + URLEncoder.encode(myprefs.getString("USERNAME", ""))
                                + ctxnew.getString(R.string.password)
                                + URLEncoder.encode(myprefs.getString("PASSWORD", ""))
                                + ctxnew.getString(R.string.clientversion) + "datatype=json";
                        dp.connectparse(TestConnection.open(dboardurl));
                    } catch (Exception e) {
                        // Any failure in building, opening or parsing ends up here and is only
                        // logged, so the lines after the try still run.
                        Log.e("", "run method exception");
                    }
                    // Runs after the try on every path, so the dashboard opens even when no fresh
                    // data was parsed.
                    progressDialog.dismiss();
                    Intent newIntent =  new Intent(ctxnew, Dashboard.class);
                    ctxnew.startActivity(newIntent);
                }
            }.start();
		}
		// isOnline is queried again rather than reused, so the toast depends on the state at this
		// second call.
		if(!testConnection.isOnline(ctxnew)){
			msg.show();
		}
	}

	public void OrdersClick(final Context ctxnew){

		Toast errmsg = Toast.makeText(ctxnew, "Error loading. No Internet connection.", Toast.LENGTH_LONG);
		myprefs = ctxnew.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
		if(testConnection.isOnline(ctxnew)){
			final ProgressDialog progressDialog = ProgressDialog.show(ctxnew, "", "Loading. Please wait...", true);


                new Thread() {
                    @Override
                    public void run() {
                        try {

                            OrderParsing dp = new OrderParsing();
                            String dboardurl = myprefs.getString("SERVER", "")
                                    + ctxnew.getString(R.string.orderurl)
                                    + URLEncoder.encode(myprefs.getString("USERNAME", ""))
                                    + ctxnew.getString(R.string.password)
                                    + URLEncoder.encode(myprefs.getString("PASSWORD", ""))
                                    + ctxnew.getString(R.string.clientversion) + "datatype=json";
                            // Same URL pattern as HomeClick but with the order path resource; the
                            // parser also receives the context and false.
                            dp.connectparseorder(TestConnection.open(dboardurl), ctxnew, false);
                        } catch (Exception e) {
                            Log.e("", "run method exception");
                        }
                        progressDialog.dismiss();
                        Intent newIntent = new Intent(ctxnew, Order.class);
                        ctxnew.startActivity(newIntent);
                    }
                }.start();
		}
		if(!testConnection.isOnline(ctxnew)){
			errmsg.show();
		}
	}

	public void InvoiceClick(final Context ctxnew){

		Toast errmsg = Toast.makeText(ctxnew, "Error loading. No Internet connection.", Toast.LENGTH_LONG);
		myprefs = ctxnew.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
		if(testConnection.isOnline(ctxnew)){
			final ProgressDialog progressDialog = ProgressDialog.show(ctxnew, "", "Loading. Please wait...", true);

                new Thread() {
                    @Override
                    public void run() {
                        try {

                            InvoiceParsing dp = new InvoiceParsing();
                            String dboardurl = myprefs.getString("SERVER", "")
                                    + ctxnew.getString(R.string.invoiceurl)
                                    + URLEncoder.encode(myprefs.getString("USERNAME", ""))
                                    + ctxnew.getString(R.string.password)
                                    + URLEncoder.encode(myprefs.getString("PASSWORD", ""))
                                    + ctxnew.getString(R.string.clientversion) + "datatype=json";
                            // Same URL pattern with the invoice path resource, passed to the
                            // invoice parser with the context and false.
                            dp.connectparseinvoice(TestConnection.open(dboardurl), ctxnew, false);
                        } catch (Exception e) {
                            Log.e("", "run method exception");
                        }
                        progressDialog.dismiss();
                        Intent newIntent = new Intent(ctxnew, Invoice.class);
                        ctxnew.startActivity(newIntent);
                    }
                }.start();
		}
		if(!testConnection.isOnline(ctxnew)){
			errmsg.show();
		}
	}

	/**
	 * Opens settings with no connectivity check and no fetch.
	 */
	public void SettingsClick(final Context ctxnew){
        Intent newIntent = new Intent( ctxnew, Setting.class);
        ctxnew.startActivity(newIntent);
	}
}
