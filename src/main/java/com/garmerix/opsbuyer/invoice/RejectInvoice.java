/*
 * Screen where the user types a reason and rejects an invoice, identified by the order id and list
 * position passed in the starting Intent. A reject click checks the reason, shows a blocking
 * dialog and starts a background task. That task posts a request carrying the stored server,
 * credentials and notes in the URL, then parses a JSON reply. Back on the main thread, success
 * removes the entry from the shared InvoiceParsing.Invoice list; every outcome shows a toast,
 * closes the dialog and leaves the screen.
 */
package com.garmerix.opsbuyer.invoice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garmerix.opsbuyer.OpsActivity;
import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.parsing.DashboardParsing;
import com.garmerix.opsbuyer.parsing.InvoiceParsing;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class RejectInvoice extends OpsActivity implements View.OnClickListener {

	private Button btnReject, btnOrders;
	ProgressDialog dialog;
	private Context rejectinvoice_context;

	private String mRejectCommments;
	private SharedPreferences myprefs;
	/**
	 * mPosition indexes InvoiceParsing.Invoice and marks the entry removed on success; Orderid is
	 * sent as docoid.
	 */
	private int mPosition, Orderid;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.rejectorder);
		Bundle b = getIntent().getExtras();
		Orderid = b.getInt(Invoice.ORDERID);
		mPosition = b.getInt(Invoice.POSITION);

		rejectinvoice_context = this;
		myprefs = getSharedPreferences("myprefs", MODE_PRIVATE);

		btnReject = (Button) findViewById(R.id.btnrejectorders);
		btnReject.setText("Reject");
		btnReject.setOnClickListener(this);

		btnOrders = (Button) findViewById(R.id.btnorders);
		btnOrders.setText("Invoice");
		btnOrders.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		if (v == btnReject) {

			int DocoId = Orderid;
			EditText mEdRejectionreason = (EditText) findViewById(R.id.edtrejectionreason);

			// Only a completely empty field is refused here.
			if ("".equals(mEdRejectionreason.getText().toString())) {
				Toast.makeText(rejectinvoice_context, "Please enter a reson!",
						Toast.LENGTH_LONG).show();

			} else {

				// The trimmed text is kept in a field so the background task can add it to the
				// URL.
				mRejectCommments = mEdRejectionreason.getText()
						.toString().trim();

				// Indeterminate dialog; onPostExecute dismisses it whatever the outcome.
				dialog = ProgressDialog.show(this, "",
						"Loading. Please wait...", true);

				new RejectInvoiceTask().execute(DocoId);

			}

		}

		if (v == btnOrders)
			onBackPressed();

	}

	// Reject invoice task
	private class RejectInvoiceTask extends
			AsyncTask<Integer, Void, RejectInvoice.ResponseData> {

		@Override
		protected RejectInvoice.ResponseData doInBackground(
				Integer... DocoId) {

			RejectInvoice.ResponseData rd = new RejectInvoice.ResponseData();

			String servername = myprefs.getString("SERVER", "");

			// The user name, password and notes are URL-encoded before joining; the id is added as
			// a plain integer.
			String RejectionUrl = servername
					+ getString(R.string.invoicerejecturl)
					+ URLEncoder.encode(myprefs.getString("USERNAME", ""))
					+ getString(R.string.password)
					+ URLEncoder.encode(myprefs.getString("PASSWORD", ""))
					+ getString(R.string.clientversion) + "docoid="
					+ DocoId[0] + "&workflownotes="
					+ URLEncoder.encode(mRejectCommments);

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost request = new HttpPost(RejectionUrl);
			HttpResponse response;
			try {
				response = httpclient.execute(request);

				HttpEntity httpEntity = response.getEntity();

				// With no entity, or on any exception, rd keeps its defaults, and the caller
				// treats them as failure.
				if (httpEntity != null) {
					InputStream inStream = httpEntity.getContent();
					String stringInput = new DashboardParsing()
							.convertStreamToString(inStream);
					JSONObject json_data = new JSONObject(stringInput);
					// If responsecode parses but responsemessage is missing, the parsed code is
					// kept and the default message stays.
					rd.responseCode = json_data.getInt("responsecode");
					rd.responsemessage = json_data.getString("responsemessage");

				}
			}

			catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs after the try whether or not it succeeded, releasing the connections of this
			// one-off client.
			httpclient.getConnectionManager().shutdown();

			return rd;
		}

		@Override
		protected void onPostExecute(RejectInvoice.ResponseData result) {
            
			super.onPostExecute(result);

			// Only a code of 0 counts as success.
			if (result.responseCode == 0) {

				Toast.makeText(RejectInvoice.this.getApplicationContext(),
						"Reject Invoice SuccessFully", Toast.LENGTH_LONG).show();
				// Removes by index, so mPosition must still be a valid index and point at this
				// invoice when the task ends.
				InvoiceParsing.Invoice.remove(mPosition);

			} else {
				Toast.makeText(RejectInvoice.this.getApplicationContext(), result.responsemessage, Toast.LENGTH_LONG).show();
			}
			
			dialog.dismiss();

			// Leaves the screen after both outcomes, so a failed rejection has to be retried from
			// the previous screen.
			onBackPressed();
		}

	}
    
	/**
	 * Holder passed from doInBackground to onPostExecute; its defaults describe a failure.
	 */
	class ResponseData {
		// stays non-zero unless the server reports success
		int responseCode = -1;
		String responsemessage = "This invoice could not be rejected, please try again later.";
	}

}
