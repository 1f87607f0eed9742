/*
 * Shows the buyer's orders as an expandable list that reads the static OrderParsing.Order list and
 * the OrderParsing.OrderStatus map directly every time a row is drawn. When the user scrolls, more
 * pages are loaded through loadMoreOrders. The mPerformingServices flag and a "loadMoreOrders"
 * preference gate these loads, and the list is redrawn when each load finishes. A row's down arrow
 * fetches that order's line items from the server and shows them in a nested list sized to fit
 * them, and the up arrow folds it away again. Approve, reject and budget open other screens with
 * the order id or row position. Endorse posts to the server on a worker thread, reloads the orders
 * and reopens this screen.
 */
package com.garmerix.opsbuyer.order;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.garmerix.opsbuyer.parsing.OrderInvoiceData;
import com.garmerix.opsbuyer.parsing.OrderInvoiceSublistData;
import com.garmerix.opsbuyer.parsing.OrderParsing;
import com.garmerix.opsbuyer.parsing.OrderSublistParsing;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The activity handles the bottom menu clicks itself through OnClickListener, while the list
 * adapter and the paging scroll listener are wired up in onCreate.
 */
@SuppressLint("DefaultLocale")
public class Order extends OpsListActivity implements OnClickListener {

	/**
	 * Redrawn from onResume and from loadMoreOrders.onPostExecute, because it has no data of its
	 * own and only mirrors OrderParsing.Order.
	 */
	private CustomAdapter mCustomAdapter;
	private ListView mainlist;
	private Button btnHome;
	private Button btnInvoice;
	private Button btnOrder;
	private Button btnSettings;
	private Button btnRefresh;
	/**
	 * Set to this activity in onCreate and used by the adapters, intents and background tasks for
	 * inflating views, reading strings and starting screens.
	 */
	Context order_context;
	/**
	 * Intent extra keys read by the approve and reject screens; the position value is a row index
	 * into OrderParsing.Order.
	 */
	public static String ORDERID = "orderId";
	public static String POSITION = "position";
	/**
	 * Holds SERVER, USERNAME and PASSWORD for building every request URL, and the loadMoreOrders
	 * flag that allows paging.
	 */
	SharedPreferences myprefs;

	/**
	 * True while a page load is running; onLoadMore sets it and onPostExecute clears it, so pages
	 * are never requested twice at once.
	 */
	private Boolean mPerformingServices = false;
	/**
	 * Page number of the most recent load, written by doInBackground.
	 */
	private int mCurrentPage = 0;

	List<OrderInvoiceData> mOrderInvoiceDatas = new ArrayList<OrderInvoiceData>();

	@Override
	protected void onResume() {

		super.onResume();
		// The adapter reads the shared static order list directly, so redrawing on each resume
		// shows whatever that list holds after other screens return.
		mCustomAdapter.notifyDataSetChanged();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.commonlayout);
		TextView title = (TextView) findViewById(R.id.lblheading);
		title.setText("Orders");
		order_context = this;

		myprefs = getSharedPreferences("myprefs", MODE_PRIVATE);

		btnHome = (Button) findViewById(R.id.iconHome);
		btnHome.setOnClickListener(this);

		btnRefresh = (Button) findViewById(R.id.btnrefresh);
		btnRefresh.setOnClickListener(this);

		btnInvoice = (Button) findViewById(R.id.iconInvoices);
		btnInvoice.setOnClickListener(this);

		// The Orders button gets no click listener here; its background is only swapped to the
		// ordersup drawable.
		btnOrder = (Button) findViewById(R.id.iconOrders);
		Drawable draworders = getApplicationContext().getResources()
				.getDrawable(R.mipmap.ordersup);
		btnOrder.setBackgroundDrawable(draworders);

		btnSettings = (Button) findViewById(R.id.iconSettings);
		btnSettings.setOnClickListener(this);

		mainlist = (ListView) findViewById(android.R.id.list);
		// Divider height is given in pixels, not dp.
		mainlist.setDividerHeight(5);
		mCustomAdapter = new CustomAdapter(order_context);
		setListAdapter(mCustomAdapter);

		mainlist.setOnScrollListener(new EndlessScrollListener() {

			@Override
			public boolean onLoadMore(int page, int totalItemsCount) {

				// Paging is allowed only while this stored flag is true; the default is false when
				// the key is missing.
				Boolean orderSize = myprefs.getBoolean("loadMoreOrders", false);

				// Returns true only when a new load is actually started, meaning more orders are
				// allowed and no earlier load is still running.
				if (orderSize == true && mPerformingServices == false) {
					// The flag is raised before the task starts, so a second scroll event during
					// the load is refused.
					mPerformingServices = true;

					new loadMoreOrders().execute(page);
					return true;
				} else {
					return false;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each branch compares the clicked view by identity, so at most one menu action runs; the
		// refresh button reuses OrdersClick.
		MenuDownButtonfunctionality menudownbuttonfunctionality = new MenuDownButtonfunctionality();

		if (v == btnHome) {

			menudownbuttonfunctionality.HomeClick(order_context);
		}
		if (v == btnInvoice) {
			menudownbuttonfunctionality.InvoiceClick(order_context);
		}

		if (v == btnSettings) {
			menudownbuttonfunctionality.SettingsClick(order_context);
		}
		if (v == btnRefresh) {
			menudownbuttonfunctionality.OrdersClick(order_context);

		}
	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		TextView txtPropertyName;
		TextView txtSupplierName;
		TextView txtTotalAmount;
		TextView txtOrderDate;
		TextView txtShippingvalue;
		TextView txtTaxvalue;
		TextView txtShipping;
		TextView txtTax;
		ListView sublist;
		Button btndownarrow;
		Button btnuparrow;
		Button btnapprove;
		Button btnreject;
		Button btnendorse;
		TextView txtOId;
		LinearLayout lytlist;
		Button btnpdf;
		Button btnbudget;
	}

	class SubViewHolder {

		TextView txtProductName;
		TextView txtPropertyName;
		TextView txtQuantity;
		TextView txtSku;
		TextView txtTotal;
		TextView txtGLcode;
		TextView txtUnit;
		TextView txtProject;

	}

	/**
	 * Adapter over one order's line items, handed in already parsed by the down-arrow handler; it
	 * never refetches.
	 */
	private class SubCustomAdapter extends BaseAdapter {
		LayoutInflater inf;
		int Position;
		private List<OrderInvoiceSublistData> mOrderInvoiceSublistData;

		public SubCustomAdapter(Context context,
				List<OrderInvoiceSublistData> lineItems) {

			inf = LayoutInflater.from(context);
			mOrderInvoiceSublistData = lineItems;
		}

		@Override
		public int getCount() {
			return mOrderInvoiceSublistData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index rather than the line item, so callers cannot get data through
			// getItem.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh holder is made on every call but is thrown away in favour of the tagged one
			// when a view is reused.
			SubViewHolder holder = new SubViewHolder();
			if (convertView == null) {
				convertView = inf.inflate(R.layout.ordersubcustomlist, null);
				holder.txtProductName = (TextView) convertView
						.findViewById(R.id.txtproductname);
				holder.txtPropertyName = (TextView) convertView
						.findViewById(R.id.txtpropertyname);
				holder.txtQuantity = (TextView) convertView
						.findViewById(R.id.txtquantityvalue);

				holder.txtSku = (TextView) convertView
						.findViewById(R.id.txtskuvalue);
				holder.txtTotal = (TextView) convertView
						.findViewById(R.id.txttotal);
				holder.txtGLcode = (TextView) convertView
						.findViewById(R.id.txtglcodevalue);
				holder.txtUnit = (TextView) convertView
						.findViewById(R.id.txtunitvalue);
				holder.txtProject = (TextView) convertView
						.findViewById(R.id.txtprojectvalue);
				convertView.setTag(holder);
			} else {
				holder = (SubViewHolder) convertView.getTag();
			}
			holder.txtPropertyName
					.setText(mOrderInvoiceSublistData.get(position).propertyname);
			holder.txtProductName
					.setText(mOrderInvoiceSublistData.get(position).productname);
			holder.txtQuantity
					.setText(mOrderInvoiceSublistData.get(position).quantity);
			holder.txtSku.setText(mOrderInvoiceSublistData.get(position).sku);
			// subtotal is an object converted with toString, so a null subtotal would throw here.
			holder.txtTotal
					.setText(mOrderInvoiceSublistData.get(position).subtotal
							.toString());
			holder.txtGLcode
					.setText(mOrderInvoiceSublistData.get(position).glcode);
			holder.txtUnit
					.setText(mOrderInvoiceSublistData.get(position).unit);
			holder.txtProject
					.setText(mOrderInvoiceSublistData.get(position).projectcode);
			return convertView;

		}

	}

	/**
	 * Takes the page number to load; its Boolean result is always false and onPostExecute does not
	 * act on it.
	 */
	private class loadMoreOrders extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... pages) {

			OrderParsing orderparsing = new OrderParsing();
			mCurrentPage = pages[0];

			// Page size is fixed at 20, e.g. page 3 gives
			// "datatype=json&pagenumber=3&pagesize=20".
			String end = "datatype=json&pagenumber=" + pages[0]+"&pagesize=20";
			// Username and password are URL-encoded and placed between fixed string resources; the
			// server address is prepended as stored.
			String DownloadUrl = myprefs.getString("SERVER", "")
					+ order_context.getString(R.string.orderurl)
					+ URLEncoder.encode(myprefs.getString("USERNAME", ""))
					+ order_context.getString(R.string.password)
					+ URLEncoder.encode(myprefs.getString("PASSWORD", ""))
					+ order_context.getString(R.string.clientversion) + end;
			// No list is returned, so new rows reach the screen only through the shared static
			// data the adapter reads.
			orderparsing.connectparseorder(TestConnection.open(DownloadUrl), order_context, true);
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			super.onPostExecute(result);

			// Runs on the UI thread; the redraw comes before the flag is cleared, so the next
			// scroll cannot start a load before this page is shown.
			mCustomAdapter.notifyDataSetChanged();

			mPerformingServices = false;

		}

	}

	private class CustomAdapter extends BaseAdapter {
		LayoutInflater inf;

		public CustomAdapter(Context context) {
			inf = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			// The row count follows the shared static list, so it changes as soon as any parser
			// updates that list.
			return OrderParsing.Order.size();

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Final so the arrow click listeners below can reach the same holder.
			final ViewHolder holder;

			if (convertView == null) {
				convertView = inf.inflate(R.layout.ordercustomlist, null);

				holder = new ViewHolder();
				holder.txtPropertyName = (TextView) convertView
						.findViewById(R.id.txtpropertyname);
				holder.txtSupplierName = (TextView) convertView
						.findViewById(R.id.txtsuppliername);
				holder.txtTotalAmount = (TextView) convertView
						.findViewById(R.id.txttotalamount);
				holder.txtOrderDate = (TextView) convertView
						.findViewById(R.id.txtorderdatevalue);
				holder.txtShippingvalue = (TextView) convertView
						.findViewById(R.id.txtshippingvalue);
				holder.txtTaxvalue = (TextView) convertView
						.findViewById(R.id.txttaxvalue);
				holder.txtShipping = (TextView) convertView
						.findViewById(R.id.txtshipping);
				holder.txtTax = (TextView) convertView.findViewById(R.id.txttax);
				holder.txtOId = (TextView) convertView
						.findViewById(R.id.txtwtnvalue);

				holder.sublist = (ListView) convertView
						.findViewById(R.id.sublist);
				holder.btndownarrow = (Button) convertView
						.findViewById(R.id.btndownarrow);
				holder.btnuparrow = (Button) convertView
						.findViewById(R.id.btnuparrow);
				holder.btnapprove = (Button) convertView
						.findViewById(R.id.btnapprove);
				holder.btnendorse = (Button) convertView
						.findViewById(R.id.btnendorse);
				holder.btnreject = (Button) convertView
						.findViewById(R.id.btnreject);
				holder.lytlist = (LinearLayout) convertView
						.findViewById(R.id.lytlist);
				holder.btnpdf = (Button) convertView.findViewById(R.id.btnpdf);
				holder.btnbudget = (Button) convertView
						.findViewById(R.id.btnbudget);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}
			// Final copies captured by the anonymous click listeners, which run later than this
			// bind.
			final ListView sublistreference = holder.sublist;
			final TextView shippingvaluereference = holder.txtShippingvalue;
			final TextView Taxvaluereference = holder.txtTaxvalue;
			final TextView shippingreference = holder.txtShipping;
			final TextView Taxreference = holder.txtTax;
			final LinearLayout lytlistreference = holder.lytlist;

			holder.txtPropertyName
					.setText(OrderParsing.Order.get(position).suppliername);
			holder.txtSupplierName
					.setText(OrderParsing.Order.get(position).propertyname);
			// Always two decimals, e.g. 1234.5 shows "1234.50"; the decimal separator follows the
			// default locale.
			DecimalFormat formatorders = new DecimalFormat("0.00");
			holder.txtTotalAmount
					.setText(formatorders.format(OrderParsing.Order.get(position).totalamount));
			holder.txtOrderDate.setText(OrderParsing.Order.get(position).date);

			// Ids longer than 12 characters are cut for display, e.g. a 15-character id shows its
			// first 12 plus "..".
			String orderNumber = OrderParsing.Order.get(position).workorderoid;
			holder.txtOId
					.setText(orderNumber.length() > 12 ? orderNumber.substring(0, 12) + ".." : orderNumber);
			// Plain Double.toString, so 5 shows "5.0", unlike the two-decimal total above.
			holder.txtShippingvalue.setText(Double.toString(OrderParsing.Order
					.get(position).shippingcost));
			holder.txtTaxvalue.setText(Double.toString(OrderParsing.Order
					.get(position).tax));

			// Every bind resets all visibility, because a recycled view may still show another
			// order's buttons or expanded state.
			holder.txtShippingvalue.setVisibility(View.INVISIBLE);
			holder.txtTaxvalue.setVisibility(View.INVISIBLE);
			holder.txtShipping.setVisibility(View.INVISIBLE);
			holder.txtTax.setVisibility(View.INVISIBLE);
			holder.btnapprove.setVisibility(View.INVISIBLE);
			holder.btnendorse.setVisibility(View.INVISIBLE);
			holder.btnreject.setVisibility(View.INVISIBLE);
			holder.btnpdf.setVisibility(View.INVISIBLE);
			holder.btndownarrow.setVisibility(View.VISIBLE);
			holder.btnuparrow.setVisibility(View.INVISIBLE);

			// With no status entry, all three action buttons stay hidden; only a value of exactly
			// 1 shows each one.
			if (OrderParsing.OrderStatus
					.containsKey(OrderParsing.Order.get(position).workorderoid)) {
				int approval = OrderParsing.OrderStatus.get(
						OrderParsing.Order.get(position).workorderoid).canapprove;
				int endorse = OrderParsing.OrderStatus.get(
						OrderParsing.Order.get(position).workorderoid).canendorse;
				int reject = OrderParsing.OrderStatus.get(
						OrderParsing.Order.get(position).workorderoid).canreject;

				if (approval == 1) {
					holder.btnapprove.setVisibility(View.VISIBLE);
				}
				if (endorse == 1) {
					holder.btnendorse.setVisibility(View.VISIBLE);
				}
				if (reject == 1) {
					holder.btnreject.setVisibility(View.VISIBLE);
				}

			}
			// Each bind collapses the line-item panel, so an expanded row comes back collapsed
			// after scrolling away and back.
			holder.lytlist.setVisibility(View.GONE);
			holder.txtShippingvalue.setVisibility(View.INVISIBLE);
			holder.txtTax.setVisibility(View.INVISIBLE);
			holder.txtTaxvalue.setVisibility(View.INVISIBLE);
			holder.txtShipping.setVisibility(View.INVISIBLE);
			// Collapses the row, reversing what the down arrow shows, without discarding the
			// sub-list adapter.
			holder.btnuparrow.setOnClickListener(new OnClickListener() {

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
			// Line items are fetched again on every expand; nothing is cached between clicks.
			holder.btndownarrow.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					holder.btndownarrow.setVisibility(View.INVISIBLE);
					holder.btnuparrow.setVisibility(View.VISIBLE);

					String str;
					str = OrderParsing.Order.get(position).workorderoid;
					String DownloadSubUrl;

					// The order id goes into the query unencoded, e.g.
					// "...&orderoid=<id>&datatype=json".
					DownloadSubUrl = myprefs.getString("SERVER", "")
							+ getString(R.string.orderlineitemurl)
							+ URLEncoder.encode(myprefs.getString("USERNAME", ""))
							+ getString(R.string.password)
							+ URLEncoder.encode(myprefs.getString("PASSWORD", "")) + '&' + "orderoid="
							+ str + '&' + "datatype=json";

					OrderSublistParsing sublistParsing = new OrderSublistParsing();
					ArrayList<OrderInvoiceSublistData> lineItems = new ArrayList<OrderInvoiceSublistData>();
					// Parsed items are copied into a new list owned by this row's sub-adapter.
					lineItems.addAll(sublistParsing.connectparseordersublist(TestConnection.open(DownloadSubUrl)));
					shippingvaluereference.setVisibility(View.VISIBLE);
					Taxvaluereference.setVisibility(View.VISIBLE);
					shippingreference.setVisibility(View.VISIBLE);
					Taxreference.setVisibility(View.VISIBLE);
					lytlistreference.setVisibility(View.VISIBLE);
					sublistreference
							.setAdapter(new SubCustomAdapter(order_context,
									lineItems));
					sublistreference
							.setBackgroundResource(R.drawable.listshape);
					// height of one sub-list row, 85dp in pixels
					float newheight = TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 85, getResources()
									.getDisplayMetrics());
					// Rounded to whole pixels, e.g. at a density of 2.0, 85dp becomes 170px.
					newheight = Math.round(newheight);
					// A single item gets exactly one row's height and no divider; otherwise the
					// height is one row times the count, e.g. 3 items at 170px give 510px.
					if (lineItems.size() == 1) {

						RelativeLayout.LayoutParams layoutparam = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.FILL_PARENT,
								(int) newheight);
						lytlistreference.setLayoutParams(layoutparam);
						sublistreference.setDivider(null);
					} else {
						RelativeLayout.LayoutParams layoutparam = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.FILL_PARENT,
								(int) (newheight * (lineItems
										.size())));
						lytlistreference.setLayoutParams(layoutparam);
						sublistreference.setDividerHeight(2);
					}
					// The new LayoutParams carry no layout rules, so the BELOW rule is added again
					// to keep the panel under the tax value.
					RelativeLayout.LayoutParams layoutparams1 = (RelativeLayout.LayoutParams) lytlistreference
							.getLayoutParams();
					layoutparams1.addRule(RelativeLayout.BELOW, R.id.txttaxvalue);

					sublistreference.setDividerHeight(2);

				}
			});

			// Passes the order id and its row index to the approve screen; reject below does the
			// same.
			holder.btnapprove.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Intent myintent = new Intent(order_context,
							ApproveOrder.class);
					myintent.putExtra(ORDERID,
							OrderParsing.Order.get(position).workorderoid);
					myintent.putExtra(POSITION, position);
					startActivity(myintent);

				}
			});

			holder.btnreject.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Intent myintent = new Intent(order_context,
							RejectOrder.class);
					myintent.putExtra(ORDERID,
							OrderParsing.Order.get(position).workorderoid);
					myintent.putExtra(POSITION, position);
					startActivity(myintent);

				}
			});

			// Only the row position goes to the budget screen, under the literal key "position"
			// with a fromOrder flag; the id is not sent.
			holder.btnbudget.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Intent myclassIntent = new Intent(order_context,
							Budget.class);
					myclassIntent.putExtra("position", position);
					myclassIntent.putExtra("fromOrder", true);
					startActivity(myclassIntent);

				}
			});

			holder.btnendorse.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					// The id is read on the UI thread before the worker starts, so the worker does
					// not index the list itself.
					final String orderid = OrderParsing.Order.get(position).workorderoid;

					// An indeterminate dialog that the worker dismisses after every step, whether
					// the endorse succeeded or not.
					final ProgressDialog progressDialog = ProgressDialog.show(
							Order.this, "", "Loading. Please wait...", true);
					// The toast is created here on the UI thread and only shown from the worker's
					// catch blocks.
					final Toast failed = Toast.makeText(order_context, "This order could not be endorsed, please try again later.", Toast.LENGTH_LONG);
					(new Thread() {
						public void run() {
							try {
								// The order id is appended as docoid after the client version
								// resource.
								String EnorseWorkOderUrl = myprefs.getString(
										"SERVER", "")
										+ getString(R.string.orderendorseurl)
										+ URLEncoder.encode(myprefs.getString("USERNAME", ""))
										+ getString(R.string.password)
										+ URLEncoder.encode(myprefs.getString("PASSWORD", ""))
										+ getString(R.string.clientversion)
										+ "docoid=" + orderid;

								// POST with no body; the response is ignored, and only a thrown
								// exception counts as failure.
								HttpClient httpclient = new DefaultHttpClient();
								HttpPost httppost = new HttpPost(
										EnorseWorkOderUrl);
								try {
									httpclient.execute(httppost);
								} catch (ClientProtocolException e) {
									e.printStackTrace();
									failed.show();
								} catch (IOException e) {
									e.printStackTrace();
									failed.show();
								}
								// Runs after either outcome of the POST, since both exception
								// types are caught just above.
								httpclient.getConnectionManager().shutdown();

								// Reloads orders without a page number or size, and passes false
								// to the parser instead of the paging call's true.
								OrderParsing mOrderParser = new OrderParsing();
								String Url = myprefs.getString("SERVER", "")
										+ getString(R.string.orderurl)
										+ URLEncoder.encode(myprefs.getString("USERNAME", ""))
										+ getString(R.string.password)
										+ URLEncoder.encode(myprefs.getString("PASSWORD", ""))
										+ getString(R.string.clientversion)
										+ "datatype=json";
								mOrderParser.connectparseorder(TestConnection.open(Url), order_context, false);
							} catch (Exception e) {
								// Any other failure is only logged; the dialog dismissal and the
								// restart below still run.
								Log.e("", "run method exception");
							}
							// dismiss the progressdialog
							progressDialog.dismiss();
							// Opens a new Order screen on top; this instance is not finished here.
							Intent myclassIntent = new Intent(order_context,
									Order.class);
							startActivity(myclassIntent);
						}
					}).start();
				}
			});
			return convertView;
		}
	}
}
