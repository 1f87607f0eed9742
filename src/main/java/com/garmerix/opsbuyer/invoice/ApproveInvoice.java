/*
 * Screen for approving one invoice. It reuses the reject-order layout, relabels its buttons and
 * heading, and on Approve posts the comments to the server on an AsyncTask while a progress dialog
 * shows. The order id and list position come from the launching Intent, and the server URL and
 * credentials come from the myprefs shared preferences. On a response code of 0 the invoice is
 * removed from the shared InvoiceParsing.Invoice list at that position. Either way a toast is
 * shown, the dialog is dismissed and the screen closes through onBackPressed.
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
import android.widget.TextView;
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

public class ApproveInvoice extends OpsActivity implements View.OnClickListener {
	private Button btnApprove;
	private Button btnInvoice;
	private SharedPreferences myprefs;

	private Context approveinvoice_context;
	ProgressDialog dialog;

	private TextView txtEditboxHeading;
	private int Orderid;
	private String mApprovalCommments;
	private int mPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rejectorder);

		// getExtras must be non-null, so the caller has to supply Invoice.ORDERID and
		// Invoice.POSITION; getInt yields 0 for a missing key.
		Bundle extras = getIntent().getExtras();
		Orderid = extras.getInt(Invoice.ORDERID);
		mPosition = extras.getInt(Invoice.POSITION);
		approveinvoice_context = this;
		myprefs = getSharedPreferences("myprefs", MODE_PRIVATE);
		btnApprove = (Button) findViewById(R.id.btnrejectorders);
		btnApprove.setText("Approve");
		btnApprove.setOnClickListener(this);
		btnInvoice = (Button) findViewById(R.id.btnorders);
		btnInvoice.setText("Invoice");
		btnInvoice.setOnClickListener(this);
		txtEditboxHeading = (TextView) findViewById(R.id.txtrejectionreason);
		txtEditboxHeading.setText("Please enter approval comments:");
	}

	@Override
	public void onClick(View view) {
		// Views are compared by identity, so only the two buttons wired in onCreate act here.
		if (view == btnApprove) {
			int docoid = Orderid;
			// The comments are read on the UI thread before the task starts, so the background
			// thread only reads the stored field.
			mApprovalCommments = ((EditText) findViewById(R.id.edtrejectionreason))
					.getText().toString().trim();
			dialog = ProgressDialog.show(ApproveInvoice.this, "",
					"Loading. Please wait...", true);
			new ApproveInvoiceTask().execute(docoid);
		}

		if (view == btnInvoice) {
			onBackPressed();
		}
	}

	/**
	 * Carries the result from doInBackground to onPostExecute. The defaults survive any caught
	 * exception or empty entity, so those cases show the default message.
	 */
	class ResponseData {
		// Stays non-zero unless the server reports success
		int responseCode = -1;
		String responsemessage = "This invoice could not be approved, please try again later.";
	}

	private class ApproveInvoiceTask extends
			AsyncTask<Integer, Void, ResponseData> {

		@Override
		protected ResponseData doInBackground(Integer... params) {
			ResponseData objResponseData = new ResponseData();

			// The URL is built from the stored server base plus string resources. For example,
			// docoid 42 with the comments "ok please" ends in docoid=42&workflownotes=ok+please.
			String apiCall = myprefs.getString("SERVER", "")
					+ getString(R.string.invoiceapproveurl)
					+ URLEncoder.encode(myprefs.getString("USERNAME", ""))
					+ getString(R.string.password)
					+ URLEncoder.encode(myprefs.getString("PASSWORD", ""))
					+ getString(R.string.clientversion) + "docoid="
					+ params[0] + "&workflownotes="
					+ URLEncoder.encode(mApprovalCommments);
			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(apiCall);

			try {
				HttpResponse response = httpclient.execute(httppost);

				HttpEntity entity = response.getEntity();
				InputStream is = null;
				// With no entity the defaults stay, and onPostExecute treats that as a failure.
				if (entity != null) {
					is = entity.getContent();

					DashboardParsing parsingObj = new DashboardParsing();
					String json = parsingObj.convertStreamToString(is);

					JSONObject jsonobject = new JSONObject(json);
					// getInt throws JSONException if responsecode is missing, which leaves both
					// fields at their defaults.
					objResponseData.responseCode = jsonobject
							.getInt("responsecode");
					objResponseData.responsemessage = jsonobject
							.getString("responsemessage");
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This runs after every path through the try, including the caught exceptions, and
			// releases the client's connections.
			httpclient.getConnectionManager().shutdown();

			return objResponseData;

		}

		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			if (result.responseCode == 0) {
				Toast.makeText(ApproveInvoice.this.getApplicationContext(),
						"Approved Invoice SuccessFully", Toast.LENGTH_LONG)
						.show();

				// Removes by the index passed in at launch, which shifts later entries of the
				// shared list down by one.
				InvoiceParsing.Invoice.remove(mPosition);
			} else {
				Toast.makeText(ApproveInvoice.this.getApplicationContext(),
						result.responsemessage, Toast.LENGTH_LONG).show();
			}
			// The dialog was created in onClick before execute, so it exists by now.
			dialog.dismiss();
			onBackPressed();
		}

	}
}
