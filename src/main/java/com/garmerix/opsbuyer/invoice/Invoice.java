/*
 * Shows a paged list of invoices read straight from the static list InvoiceParsing.Invoice, with a
 * bottom menu bar and per-row actions. onCreate wires the menu buttons and an endless-scroll
 * listener. When that listener asks for more and the "loadMoreInvoices" preference is true,
 * loadMoreInvoice fetches and parses the next page in the background, then refreshes the adapter
 * on the UI thread. CustomAdapter binds each row from InvoiceParsing.Invoice and
 * InvoiceParsing.Invoicestatus; its down arrow fetches the invoice's line items and shows them in
 * a nested list through SubCustomAdapter. Approve, reject, budget and PDF buttons open other
 * activities, while endorse posts to the server on a worker thread, reloads the invoice list and
 * restarts this activity.
 */
package com.garmerix.opsbuyer.invoice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmerix.opsbuyer.EndlessScrollListener;
import com.garmerix.opsbuyer.MenuDownButtonfunctionality;
import com.garmerix.opsbuyer.OpsListActivity;
import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.TestConnection;
import com.garmerix.opsbuyer.order.Budget;
import com.garmerix.opsbuyer.parsing.InvoiceParsing;
import com.garmerix.opsbuyer.parsing.InvoiceSublistParsing;
import com.garmerix.opsbuyer.parsing.OrderInvoiceData;
import com.garmerix.opsbuyer.parsing.OrderInvoiceSublistData;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class Invoice extends OpsListActivity implements android.view.View.OnClickListener{
	
	/**
	 * Intent extra keys used by the approve and reject buttons; the value stored under ORDERID is
	 * the row's invoiceid.
	 */
	public static String ORDERID = "orderId";
	public static String POSITION = "position";

	private SharedPreferences myprefs;
	List<OrderInvoiceData> mOrderInvoiceDatas = new ArrayList<OrderInvoiceData>();
	private ListView mainlist;
	private CustomAdapter mCustomAdapter;
	private static int invoiceSize;
	private Context	invoice_context;
	private Button btnHome;
	private Button btnRefresh;
	private Button btnOrder;
	private Button btnInvoice;
	private Button btnSettings;
    
	/**
	 * Set to true when onLoadMore starts a page load and cleared in onPostExecute, so at most one
	 * page load is in flight at a time; both places run on the UI thread.
	 */
	private Boolean mPerformingServices = false;
	/**
	 * Handed to the scroll listener as its starting page when onCreate runs (0 then), and
	 * overwritten with each requested page number in doInBackground.
	 */
	private int mCurrentPage = 0;
	
	@Override
	protected void onResume() {
		super.onResume();
		mCustomAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.commonlayout);
		invoice_context=Invoice.this;
		this.myprefs = getSharedPreferences("myprefs", MODE_PRIVATE);
		TextView txtheading=(TextView)findViewById(R.id.lblheading);
		txtheading.setText("Invoices");
		mainlist=(ListView)findViewById(android.R.id.list);
		mainlist.setDividerHeight(5);
		 
		 btnHome = (Button) findViewById(R.id.iconHome);
		 btnHome.setOnClickListener(this);
		 btnRefresh = (Button) findViewById(R.id.btnrefresh);
		 btnRefresh.setOnClickListener(this);
		 btnOrder = (Button) findViewById(R.id.iconOrders);
		 btnOrder.setOnClickListener(this);
		 btnInvoice = (Button) findViewById(R.id.iconInvoices);
		 // The Invoices icon only gets the highlighted drawable and no click listener, so tapping
		 // it on this screen does nothing.
		 btnInvoice.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.mipmap.invoicesup));
		 
		 btnSettings = (Button) findViewById(R.id.iconSettings);
		 btnSettings.setOnClickListener(this);	
				
		mCustomAdapter = new CustomAdapter(invoice_context);
		setListAdapter(mCustomAdapter);	
		
		// The listener is built with 5 and the current page; its onLoadMore callback receives the
		// page number to fetch.
		mainlist.setOnScrollListener(new EndlessScrollListener(5, mCurrentPage) {
			
			@Override
			public boolean onLoadMore(int page, int totalItemsCount) {

				if (myprefs.getBoolean(
						"loadMoreInvoices",
						false) == true && !mPerformingServices) {

					mPerformingServices = true;
					new loadMoreInvoice().execute(page);

					return true;

				}

				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		MenuDownButtonfunctionality menudownbuttonfunctionality=new MenuDownButtonfunctionality();
		
		if (v == btnHome){
			menudownbuttonfunctionality.HomeClick(invoice_context);}
		if (v == btnRefresh){
			menudownbuttonfunctionality.InvoiceClick(invoice_context);}
		if(v==btnOrder){
			menudownbuttonfunctionality.OrdersClick(invoice_context);}
		 
		if(v==btnSettings){
			menudownbuttonfunctionality.SettingsClick(invoice_context);}
		
	
	}
	
	/**
	 * doInBackground runs on a worker thread and onPostExecute on the UI thread, so the shared
	 * static list is filled off the UI thread and the list view is only touched afterwards.
	 */
	private class loadMoreInvoice extends
			AsyncTask<Integer, Void, Boolean> {
		

		@Override
		protected Boolean doInBackground(Integer... params) {
			InvoiceParsing invoiceParsing = new InvoiceParsing();
			mCurrentPage = params[0];
			String InvoiceUrl = myprefs.getString("SERVER", "") + getString(R.string.invoiceurl)
					+ URLEncoder.encode(myprefs.getString("USERNAME", ""))
					+ getString(R.string.password)
					+ URLEncoder.encode(myprefs.getString("PASSWORD", ""))
					+ getString(R.string.clientversion)
					+ "datatype=json&pagenumber=" + params[0] + "&pagesize=20";

			invoiceParsing.connectparseinvoice(TestConnection.open(InvoiceUrl), invoice_context, true);
			invoiceSize = mOrderInvoiceDatas.size();

			return false;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			mCustomAdapter.notifyDataSetChanged();
			mPerformingServices = false;

		}

	}


	/**
	 * Count and row data come from the static InvoiceParsing.Invoice rather than a list held by
	 * the adapter, so getItem and getItemId simply return the position.
	 */
	private class CustomAdapter extends BaseAdapter {

		LayoutInflater inf;
 
		public CustomAdapter(Context context) {
			inf=LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return InvoiceParsing.Invoice.size();
		}

		@Override
		public Object getItem(int position) {
			
			return position;
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}
		boolean[] flag=new boolean[40];
		
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder viewHolder;
		View viewRowConstructed = view;
			if (viewRowConstructed == null)
			{
				viewRowConstructed = inf.inflate(R.layout.ordercustomlist, null);
				viewHolder = new ViewHolder();
				
				viewHolder.txtPropertyName=(TextView)viewRowConstructed.findViewById(R.id.txtpropertyname);
				viewHolder.txtSupplierName=(TextView)viewRowConstructed.findViewById(R.id.txtsuppliername);
				viewHolder.txtTotalAmount=(TextView)viewRowConstructed.findViewById(R.id.txttotalamount);
				viewHolder.txtinvoicedate=(TextView)viewRowConstructed.findViewById(R.id.txtorderdate);
				viewHolder.txtInvoiceDate=(TextView)viewRowConstructed.findViewById(R.id.txtorderdatevalue);
				viewHolder.txtinvoicenum=(TextView)viewRowConstructed.findViewById(R.id.txtwtn);
				viewHolder.txtInvoiceOId=(TextView)viewRowConstructed.findViewById(R.id.txtwtnvalue);
				viewHolder.txtShippingvalue = (TextView) viewRowConstructed.findViewById(R.id.txtshippingvalue);
				viewHolder.txtTaxvalue = (TextView) viewRowConstructed.findViewById(R.id.txttaxvalue);
				viewHolder.txtShipping = (TextView) viewRowConstructed.findViewById(R.id.txtshipping);
				viewHolder.txtTax = (TextView) viewRowConstructed.findViewById(R.id.txttax);
				
				
				viewHolder.lstsublist=(ListView)viewRowConstructed.findViewById(R.id.sublist);
				viewHolder.btndownarrow=(Button)viewRowConstructed.findViewById(R.id.btndownarrow);
				viewHolder.btnuparrow=(Button)viewRowConstructed.findViewById(R.id.btnuparrow);
				viewHolder.btnapprove=(Button)viewRowConstructed.findViewById(R.id.btnapprove);
				viewHolder.btnendorse=(Button)viewRowConstructed.findViewById(R.id.btnendorse);
				viewHolder.btnreject=(Button)viewRowConstructed.findViewById(R.id.btnreject);
				viewHolder.lytlist=(LinearLayout)viewRowConstructed.findViewById(R.id.lytlist);
				viewHolder.btnpdfimg = (Button)viewRowConstructed.findViewById(R.id.btnpdf);
				viewHolder.btnbudget = (Button)viewRowConstructed.findViewById(R.id.btnbudget);
				
				viewRowConstructed.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder)view.getTag();
			}
			
			// Final copies so the anonymous click listeners below can capture this row's views.
			final ViewHolder holder=viewHolder;
			
			final ListView sublistreference = holder.lstsublist;
			final TextView shippingvaluereference = holder.txtShippingvalue;
			final TextView Taxvaluereference = holder.txtTaxvalue;
			final TextView shippingreference = holder.txtShipping;
			final TextView Taxreference = holder.txtTax;
			final LinearLayout lytlistreference=holder.lytlist;
			
			holder.txtPropertyName.setText(InvoiceParsing.Invoice.get(position).suppliername);
			holder.txtSupplierName.setText(InvoiceParsing.Invoice.get(position).propertyname);
			// Pattern "0.00" gives two fixed decimals with no grouping, e.g. 1234.5 becomes
			// "1234.50"; shipping and tax instead use Double.toString, so 5 shows as "5.0".
			DecimalFormat df = new DecimalFormat("0.00");
			holder.txtTotalAmount.setText(df.format(InvoiceParsing.Invoice.get(position).totalamount));
			holder.txtInvoiceDate.setText(InvoiceParsing.Invoice.get(position).date);
			holder.txtInvoiceOId.setText(InvoiceParsing.Invoice.get(position).workorderoid);
			holder.txtShippingvalue.setText(Double.toString(InvoiceParsing.Invoice.get(position).shippingcost));
			holder.txtTaxvalue.setText(Double.toString(InvoiceParsing.Invoice.get(position).tax));
			
			holder.txtinvoicenum.setText("Invoice #:");
			holder.txtinvoicedate.setText("Invoice Date:");
			holder.txtShippingvalue.setVisibility(View.INVISIBLE);
			holder.txtTaxvalue.setVisibility(View.INVISIBLE);
			holder.txtShipping.setVisibility(View.INVISIBLE);
			holder.txtTax.setVisibility(View.INVISIBLE);
			holder.btnapprove.setVisibility(View.INVISIBLE);
			holder.btnendorse.setVisibility(View.INVISIBLE);
			holder.btnreject.setVisibility(View.INVISIBLE);
			holder.btndownarrow.setVisibility(View.VISIBLE);
			holder.btnuparrow.setVisibility(View.INVISIBLE);
			
			// An empty imgurl removes the PDF button with GONE, so it takes no space, unlike the
			// INVISIBLE buttons around it.
			if(!InvoiceParsing.Invoice.get(position).imgurl.equals(""))
			{
				holder.btnpdfimg.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.btnpdfimg.setVisibility(View.GONE);
			}
			
			// Invoicestatus is keyed by workorderoid. Each action button is shown only when its
			// flag equals 1, and an invoice with no entry keeps all three hidden from the reset
			// above.
			if(InvoiceParsing.Invoicestatus.containsKey(InvoiceParsing.Invoice.get(position).workorderoid))
			{
			   int canapprove =InvoiceParsing.Invoicestatus.get(InvoiceParsing.Invoice.get(position).workorderoid).canapprove;
			   int canendorse =InvoiceParsing.Invoicestatus.get(InvoiceParsing.Invoice.get(position).workorderoid).canendorse;
			   int canreject =InvoiceParsing.Invoicestatus.get(InvoiceParsing.Invoice.get(position).workorderoid).canreject;
			   
			   if(canapprove == 1){
				   holder.btnapprove.setVisibility(View.VISIBLE);
			   }
			   if(canendorse == 1){
				   holder.btnendorse.setVisibility(View.VISIBLE);
			   }
			   if(canreject == 1){
				   holder.btnreject.setVisibility(View.VISIBLE);
			   }
			}
			
			
			
			// Every row starts collapsed: the line-item container is gone and the shipping and tax
			// labels are hidden until the down arrow is pressed.
			holder.lytlist.setVisibility(View.GONE);
			holder.txtShippingvalue.setVisibility(View.INVISIBLE);
			holder.txtTax.setVisibility(View.INVISIBLE);
			holder.txtTaxvalue.setVisibility(View.INVISIBLE);
			holder.txtShipping.setVisibility(View.INVISIBLE);
			
			// Returns the row to the collapsed state set during binding. The fetched line items
			// stay attached to the nested list, and a later expand fetches them again.
			holder.btnuparrow.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					holder.btndownarrow.setVisibility(View.VISIBLE);
					holder.btnuparrow.setVisibility(View.INVISIBLE);
					lytlistreference.setVisibility(View.GONE);
					shippingvaluereference.setVisibility(View.INVISIBLE);
					Taxvaluereference.setVisibility(View.INVISIBLE);
					shippingreference.setVisibility(View.INVISIBLE);
					Taxreference.setVisibility(View.INVISIBLE);
				}
			});
			
			
			// Expanding fetches the line items for this invoice id and parses them inside the
			// click callback, before anything is shown. It then sizes the container at 84dp per
			// item converted to pixels. At density 2.0 that is 168px: one item gives 168px and no
			// divider, and three items give 504px with 5px dividers. An empty result takes the
			// else branch and gets a height of 0.
			holder.btndownarrow.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					holder.btndownarrow.setVisibility(View.INVISIBLE);
					holder.btnuparrow.setVisibility(View.VISIBLE);
				int invoiceid=InvoiceParsing.Invoice.get(position).invoiceid;
				String InvoiceSub;
				InvoiceSub = myprefs.getString("SERVER", "") + getString(R.string.invoicelineitem)
						+ URLEncoder.encode(myprefs.getString("USERNAME", ""))
						+ getString(R.string.password)
						+ URLEncoder.encode(myprefs.getString("PASSWORD", ""))
						+ "&invoiceoid=" + invoiceid + "&datatype=json";
				InvoiceSublistParsing objInvoiceSublistParsing=new InvoiceSublistParsing();
				ArrayList<OrderInvoiceSublistData> orderInvoicesubliststatus = new ArrayList<OrderInvoiceSublistData>();
				orderInvoicesubliststatus.addAll(objInvoiceSublistParsing.connectparseinvoicesublist(TestConnection.open(InvoiceSub)));
				shippingvaluereference.setVisibility(View.VISIBLE);
				Taxvaluereference.setVisibility(View.VISIBLE);
				shippingreference.setVisibility(View.VISIBLE);
				Taxreference.setVisibility(View.VISIBLE);
				lytlistreference.setVisibility(View.VISIBLE);
				sublistreference.setAdapter(new SubCustomAdapter(invoice_context, orderInvoicesubliststatus));
				sublistreference.setBackgroundResource(R.drawable.listshape);
				   int rowHeightDp = 84;
				  int px = Math.round(TypedValue
				    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, rowHeightDp,
				      getResources().getDisplayMetrics()));
				if(orderInvoicesubliststatus.size() == 1){
					RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, px);
					lytlistreference.setLayoutParams(rl);
					sublistreference.setDivider(null);
				}
				else{
					RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, px*orderInvoicesubliststatus.size());
					lytlistreference.setLayoutParams(rl);
					sublistreference.setDividerHeight(5);
				}
				// The BELOW rule is added to the params object just set on the container, so it is
				// placed under the tax value. The cast holds because RelativeLayout.LayoutParams
				// were assigned above.
				RelativeLayout.LayoutParams shipping = (RelativeLayout.LayoutParams) lytlistreference.getLayoutParams();
				shipping.addRule(RelativeLayout.BELOW,R.id.txttaxvalue);
				}
			});
			
			// Opens PdfView with the row's imgurl under the "Pdfurl" extra; the button is only
			// visible when that URL is non-empty.
			holder.btnpdfimg.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					 Intent i = new Intent(invoice_context, PdfView.class);
					 i.putExtra("Pdfurl", InvoiceParsing.Invoice.get(position).imgurl);
					 startActivity(i);
				}
			});
			
			
			// Approve and reject both pass the invoice id and the row position, so the started
			// activity can locate the entry in the static list.
			holder.btnapprove.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(invoice_context, ApproveInvoice.class);
					i.putExtra(ORDERID, InvoiceParsing.Invoice.get(position).invoiceid);
					i.putExtra(POSITION, position);
					startActivity(i);
				}
			});
			
			holder.btnreject.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(invoice_context, RejectInvoice.class);
					i.putExtra(ORDERID, InvoiceParsing.Invoice.get(position).invoiceid);
					i.putExtra(POSITION, position);
					startActivity(i);
				}
			});
			
			// The budget screen gets only the row position, under a literal key equal to
			// POSITION's value.
			holder.btnbudget.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					Intent i = new Intent(invoice_context, Budget.class);
					i.putExtra("position", position); 
					startActivity(i);
				}
			});
			
			// Endorsing shows a blocking progress dialog and then runs on a worker thread. It
			// posts to the endorse URL with docoid set to the invoice id, then reloads the invoice
			// list without page parameters and parses it with false. The reload runs even when the
			// post failed, and any other exception is only logged.
			holder.btnendorse.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					final int orderid=InvoiceParsing.Invoice.get(position).invoiceid;
					
					final ProgressDialog dialog = ProgressDialog.show(Invoice.this, "", 
		                     "Loading. Please wait...", true);
					// The toast is built here on the clicking thread and only shown from the
					// worker when the post throws.
					final Toast failed = Toast.makeText(invoice_context, "This invoice could not be endorsed, please try again later.", Toast.LENGTH_LONG);
					Thread thread = new Thread(){
	         	        	public void run(){
	         	        	  try {
	         	        		 
	         	        		String endorseurl = myprefs.getString("SERVER", "") + getString(R.string.invoiceendorseurl)+ URLEncoder.encode(myprefs.getString("USERNAME", ""))+getString(R.string.password)+URLEncoder.encode(myprefs.getString("PASSWORD", ""))+getString(R.string.clientversion)+"docoid="+orderid;

	         	        		// A new client is made for this one request and its connection
	         	        		// manager is shut down afterwards to release the connection.
	         	        		HttpClient httpclient = new DefaultHttpClient();
	         	        	    HttpPost httppost = new HttpPost(endorseurl);
	         	        	    // Execute HTTP Post Request
	         	        	    try {
	         	        	        httpclient.execute(httppost);
	         	        	    } catch (ClientProtocolException e) {
	         	        	        e.printStackTrace();
	         	        	        failed.show();
	         	        	    } catch (IOException e) {
	         	        	        e.printStackTrace();
	         	        	        failed.show();
	         	        	    }
	         	        	    httpclient.getConnectionManager().shutdown();
	         	        		
	         	        		String InvoiceUrl;

								InvoiceParsing objinvoiceParsing = new InvoiceParsing();
	 
	         	        		InvoiceUrl = myprefs.getString("SERVER", "") + getString(R.string.invoiceurl)
										+ URLEncoder.encode(myprefs.getString("USERNAME", ""))
										+ getString(R.string.password)
										+ URLEncoder.encode(myprefs.getString("PASSWORD", ""))
		         	        		+ getString(R.string.clientversion)
										+ "datatype=json";
								objinvoiceParsing.connectparseinvoice(TestConnection.open(InvoiceUrl), invoice_context, false);
	         	        	  }catch (Exception e) {
			         	        	Log.e("", "run method exception");
			         	        	
	         	        	  }
	         	        	  
	         	        	  // These run after the try/catch, so the dialog is dismissed and a
	         	        	  // new Invoice activity is started on success and on failure alike.
	         	        	  dialog.dismiss();
	         	        	  Intent i = new Intent(invoice_context, Invoice.class);
	       					  startActivity(i);
	         	        	}       
	         	      };

	         	      thread.start();
				}
			});
			
			
			return viewRowConstructed;
		}
		
	}
	
	/**
	 * Holds each row's child views, found once when the row is inflated and reused on every later
	 * bind.
	 */
	static class ViewHolder{
		TextView txtPropertyName;
		TextView txtSupplierName;
		TextView txtTotalAmount;
		TextView txtInvoiceDate;
		TextView txtInvoiceOId;
		TextView txtinvoicenum;
		TextView txtinvoicedate;
		TextView txtShippingvalue;
		TextView txtTaxvalue;
		TextView txtShipping;
		TextView txtTax;
		ListView lstsublist;
		Button btndownarrow;
		Button btnuparrow;
		Button btnapprove;
		Button btnendorse;
		Button btnreject;
		LinearLayout lytlist;
		Button btnpdfimg;
		Button btnbudget;
	}
	
	/**
	 * Binds the fixed list of line items given at construction; a new adapter is set each time a
	 * row is expanded.
	 */
	private class SubCustomAdapter extends BaseAdapter{
		LayoutInflater inf;
		private List<OrderInvoiceSublistData> mOrderInvoiceSublistData;
		private int Position;
		
		public SubCustomAdapter(Context context, List<OrderInvoiceSublistData> resultsorLineItems) {
			mOrderInvoiceSublistData = resultsorLineItems;
			inf=LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			
			return mOrderInvoiceSublistData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			
			SubViewHolder viewholder;
			
			
			if (view == null)
			{
				view = inf.inflate(R.layout.ordersubcustomlist, null);
				viewholder = new SubViewHolder();
				
				viewholder.txtProductName = (TextView) view.findViewById(R.id.txtproductname);
				viewholder.txtPropertyName = (TextView) view.findViewById(R.id.txtpropertyname);
				viewholder.txtQuantity = (TextView) view.findViewById(R.id.txtquantityvalue);
				viewholder.txtSku = (TextView) view.findViewById(R.id.txtskuvalue);
				viewholder.txtTotal = (TextView) view.findViewById(R.id.txttotal);
				viewholder.txtGLcode = (TextView) view.findViewById(R.id.txtglcodevalue);
				viewholder.txtUnit = (TextView) view.findViewById(R.id.txtunitvalue);
				viewholder.txtProject = (TextView) view.findViewById(R.id.txtprojectvalue);
				view.setTag(viewholder);
			}
			else
			{
				viewholder = (SubViewHolder)view.getTag();
			}
			viewholder.txtPropertyName.setText(mOrderInvoiceSublistData.get(position).propertyname);
			viewholder.txtProductName.setText(mOrderInvoiceSublistData.get(position).productname);
			viewholder.txtQuantity.setText(mOrderInvoiceSublistData.get(position).quantity);
			viewholder.txtSku.setText(mOrderInvoiceSublistData.get(position).sku);
			viewholder.txtTotal.setText(mOrderInvoiceSublistData.get(position).subtotal.toString());
			viewholder.txtGLcode.setText(mOrderInvoiceSublistData.get(position).glcode);
			viewholder.txtUnit.setText(mOrderInvoiceSublistData.get(position).unit);
			viewholder.txtProject.setText(mOrderInvoiceSublistData.get(position).projectcode);
			
			return view;
		}
    }
	
	/**
	 * Caches the child views of one line-item row.
	 */
	static class SubViewHolder{
		TextView txtPropertyName;
		TextView txtProductName;
		TextView txtQuantity;
		TextView txtSku;
		TextView txtTotal;
		TextView txtGLcode;
		TextView txtUnit;
		TextView txtProject;
	}
}
