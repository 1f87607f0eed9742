/*
 * Approves one order on the server and then returns to the previous screen. onCreate reuses the
 * rejection layout, relabels its button and heading, and reads the order id and list position from
 * the intent extras. Pressing Approve reads the comment text, shows a progress dialog and starts
 * ApproveOrderTask. That task posts the approval on a background thread and parses the JSON reply
 * into a ResponseData. onPostExecute reports the result, removes the order from the shared
 * OrderParsing.Order list on success, dismisses the dialog and goes back.
 */
package com.garmerix.opsbuyer.order;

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
import com.garmerix.opsbuyer.parsing.OrderParsing;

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

public class ApproveOrder extends OpsActivity implements View.OnClickListener{

	private String Orderid;
	/**
	 * Index of this order in OrderParsing.Order; the entry at this index is removed when the
	 * server reports success.
	 */
	private int mPosition;
	/**
	 * Set on the UI thread in onClick before the task starts, and read later by doInBackground
	 * when it builds the request.
	 */
	private String mApprovalCommments;
	private TextView txtEditboxHeading;
	private Context approveorder_context;
	private SharedPreferences myprefs;
	private Button btnApprove,btnOrders;
	ProgressDialog dialog;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The rejection layout is reused; its button, heading and edit box keep their rejection
		// ids and are relabelled below for approval.
		setContentView(R.layout.rejectorder);
		
		Bundle extra = getIntent().getExtras();
		
		Orderid = extra.getString(Order.ORDERID);
		mPosition = extra.getInt(Order.POSITION);	
		approveorder_context = this;
        
        btnApprove=(Button)findViewById(R.id.btnrejectorders);
        btnApprove.setText("Approve");
        btnApprove.setOnClickListener(this);
        
        btnOrders=(Button)findViewById(R.id.btnorders);
        btnOrders.setText("Orders");
    	btnOrders.setOnClickListener(this);
    	
    	myprefs=getSharedPreferences("myprefs", MODE_PRIVATE);
		
		txtEditboxHeading=(TextView)findViewById(R.id.txtrejectionreason);
		txtEditboxHeading.setText("Please enter approval comments:");	
				
	}
	
	@Override
	public void onClick(View v) {
		
		if(v == btnApprove)
		{
			
			String docoid = Orderid;
			// Trimmed, so surrounding whitespace is not sent; an empty box still sends an empty
			// workflownotes value.
			mApprovalCommments = ((EditText)findViewById(R.id.edtrejectionreason)).getText().toString().trim();
			
			// Indeterminate dialog that stays up until onPostExecute dismisses it after the task
			// returns.
			dialog = ProgressDialog.show(approveorder_context,"", "Loading. Please wait...", true);
	    		        
			new ApproveOrderTask().execute(docoid);
	    		    

		}
		
		if(v == btnOrders)
		{
			onBackPressed();
		}
		
	}
		
	/**
	 * Runs the approval request off the UI thread; its result goes to onPostExecute, which runs
	 * back on the UI thread.
	 */
	private class ApproveOrderTask extends AsyncTask<String, Void, ResponseData> {

	    protected ResponseData doInBackground(String... param) {

	    	ResponseData responsedata = new ResponseData();	    		        
	        // Every value travels in the query string of a POST that has no body: server base,
	        // approve path, encoded username and password each after its own resource prefix,
	        // client version, the raw order id, then the encoded comments.
	        String fullurl = myprefs.getString("SERVER", "")+ getString(R.string.orderapproveurl )+URLEncoder.encode(myprefs.getString("USERNAME", ""))+
	        		getString(R.string.password)+URLEncoder.encode(myprefs.getString("PASSWORD", ""))+getString(R.string.clientversion) + "docoid=" + param[0] +
	        		"&workflownotes="+ URLEncoder.encode(mApprovalCommments);
	        
	        
	        HttpClient httpClient = new DefaultHttpClient();
	        HttpPost postrequest = new HttpPost(fullurl);
	        
	        try{
	            // execute request and get response object
	            // create entity used to read response
	            HttpResponse response = httpClient.execute(postrequest);
	            HttpEntity entity = response.getEntity();
	                    
	            // With no entity, or after any caught exception below, responsedata keeps its
	            // defaults, so the caller shows the default failure message.
	            if(entity!=null)
	            {
	            		// read response as input stream
	            		InputStream is = entity.getContent();
	      				DashboardParsing dp = new DashboardParsing();
	      				String jsoncontent = dp.convertStreamToString(is);
	      				
	      				JSONObject obj = new JSONObject(jsoncontent);
	      				 // responseCode is set before responsemessage is read, so a reply without
	      				 // responsemessage throws here but keeps the server's code alongside the
	      				 // default message.
	      				 responsedata.responseCode = obj.getInt("responsecode");
		      			 responsedata.responsemessage= obj.getString("responsemessage");
	                }
	            } 
	        catch (ClientProtocolException e) {
	                        e.printStackTrace();
	        } 
	        catch (IOException e) {
	                        e.printStackTrace();
	        } 
	        catch (JSONException e) {
				e.printStackTrace();
			}
	        // Runs after every caught outcome, so the client's connections are released before the
	        // result is returned.
	        httpClient.getConnectionManager().shutdown();

	        return responsedata;        
	    }
	
	    protected void onPostExecute(ResponseData result) {
	       
	    	super.onPostExecute(result);
	        // 0 is the only success value; the default -1 covers requests that produced no
	        // parsable reply.
	        if(result.responseCode == 0)
	        {
	        	Toast.makeText(getApplicationContext(), "Approved Order SuccessFully", Toast.LENGTH_LONG).show();
	        	// Removing by index shifts every later order down by one position.
	        	OrderParsing.Order.remove(mPosition);
	 		}
	 		else{
	 			Toast.makeText(getApplicationContext(), result.responsemessage, Toast.LENGTH_LONG).show();
	 		}
	    	
	    	dialog.dismiss();
	    	// Leaves the screen whether or not the approval succeeded.
	    	onBackPressed();
	    	
	    	 
	    }
	   
	 }
	
	/**
	 * Result holder whose defaults stand for failure; doInBackground overwrites them only from a
	 * parsed reply.
	 */
	class ResponseData
	{
		// stays non-zero unless the server reports success
		int responseCode = -1;
		String responsemessage = "This order could not be approved, please try again later.";
	}
}
