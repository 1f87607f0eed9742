/*
 * Shows the dashboard summary held in the static list DashboardParsing.dashboard, where a row with
 * a non-empty dashboarditem is a bold section header and a row with an empty one is a detail line
 * under it. Selecting the Orders or Invoices row while online fetches that data on a worker thread
 * behind a progress dialog, then opens the Order or Invoice screen; the row's arrow and the bottom
 * buttons go through MenuDownButtonfunctionality instead. onCreate also stores a login expiration
 * time once, and Back sends the whole task to the background rather than closing the screen.
 */
package com.garmerix.opsbuyer.dashboard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmerix.opsbuyer.MenuDownButtonfunctionality;
import com.garmerix.opsbuyer.OpsListActivity;
import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.TestConnection;
import com.garmerix.opsbuyer.commonUtils.Constants;
import com.garmerix.opsbuyer.invoice.Invoice;
import com.garmerix.opsbuyer.order.Order;
import com.garmerix.opsbuyer.parsing.DashboardParsing;
import com.garmerix.opsbuyer.parsing.InvoiceParsing;
import com.garmerix.opsbuyer.parsing.OrderParsing;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dashboard screen showing the order and invoice summaries as a list.
 * The Orders and Invoices rows open their detail screens when clicked.
 */
public class Dashboard extends OpsListActivity implements View.OnClickListener {
    /**
     * Bottom-bar buttons; all but btnHome send clicks to onClick, and btnOrder and btnInvoice also
     * supply the context for the detail intents.
     */
    private Button btnRefresh, btnOrder, btnInvoice, btnSettings, btnHome;

    /**
     * Set to this activity in onCreate; used for connectivity checks, the toast, the adapter and
     * menu navigation.
     */
    private Context dashboard_context;

    /**
     * Re-fetched from getSharedPreferences at the start of each method that uses it.
     */
    private SharedPreferences myprefs;
    private SharedPreferences.Editor prefeditor;

    private TestConnection testConnection;

    /**
     * position indexes DashboardParsing.dashboard directly, as CustomAdapter does, so the list
     * must not change between binding and click. Each title is tested separately, and connectivity
     * is checked once to start loading and again to decide on the offline toast.
     */
    @Override
    protected void onListItemClick(ListView listView, View selectedView, int position, long id) {
        myprefs = getSharedPreferences("myprefs", MODE_PRIVATE);

        final Toast toast = Toast.makeText(dashboard_context, "Error loading. No Internet connection.", Toast.LENGTH_LONG);
        if (DashboardParsing.dashboard.get(position).listitem.equals("Orders")) {
            if (testConnection.isOnline(dashboard_context)) {
                // The dialog is shown on the UI thread before the worker starts; the worker
                // dismisses it when done.
                final ProgressDialog dialog = ProgressDialog.show(Dashboard.this, "", "Loading. Please wait...", true);
                // Network access runs off the main thread, where Android would throw
                // NetworkOnMainThreadException.
                new Thread() {
                    public void run() {
                        try {
                            OrderParsing op = new OrderParsing();
                            // Credentials are URL-encoded between the string-resource pieces, so a
                            // user name "a b" is sent as "a+b"; the query ends with datatype=json.
                            String strurl = myprefs.getString("SERVER", "") + getString(R.string.orderurl) + URLEncoder.encode(myprefs.getString("USERNAME", "")) + getString(R.string.password) + URLEncoder.encode(myprefs.getString("PASSWORD", "")) + getString(R.string.clientversion) + "datatype=json";
                            op.connectparseorder(TestConnection.open(strurl), Dashboard.this, false);
                        } catch (Exception e) {
                            // A failed fetch or parse is only logged; the dialog is still
                            // dismissed and the Order screen still opens.
                            Log.e("", "run method exception");
                        }
                        dialog.dismiss();
                        Intent myIntent = new Intent(btnOrder.getContext(), Order.class);
                        startActivity(myIntent);
                    }
                }.start();

            }

            // Offline: nothing is fetched and only the toast is shown.
            if (!testConnection.isOnline(dashboard_context)) {
                toast.show();
            }
        }

        if (DashboardParsing.dashboard.get(position).listitem.equals("Invoices")) {
            if (testConnection.isOnline(dashboard_context)) {
                final ProgressDialog dialog = ProgressDialog.show(Dashboard.this, "", "Loading. Please wait...", true);
                new Thread() {
                    public void run() {
                        try {
                            InvoiceParsing ip = new InvoiceParsing();
                            String strurl = myprefs.getString("SERVER", "") + getString(R.string.invoiceurl) + URLEncoder.encode(myprefs.getString("USERNAME", "")) + getString(R.string.password) + URLEncoder.encode(myprefs.getString("PASSWORD", "")) + getString(R.string.clientversion) + "datatype=json";
                            // Same flow as the Orders row, with the invoice URL resource and
                            // InvoiceParsing.
                            ip.connectparseinvoice(TestConnection.open(strurl), Dashboard.this, false);
                        } catch (Exception e) {
                            Log.e("", "exception: " + e.toString());
                        }
                        dialog.dismiss();
                        Intent myIntent = new Intent(btnInvoice.getContext(), Invoice.class);
                        startActivity(myIntent);
                    }
                }.start();

            }
            if (!testConnection.isOnline(dashboard_context)) {
                toast.show();
            }
        }

    }

    /**
     * Kicks in the expiration date after the first load based on configuration
     */
    private void setExpirationDate(int mTimeOutValue) {
        int timeout;
        // mTimeOutValue is in minutes; 0 means no configured value and falls back to one day (24 *
        // 60 = 1440 minutes).
        if (mTimeOutValue == 0)
            timeout = Constants.DEFAULT_EXPIRATIONDATE_TIMEOUT;
        else
            timeout = mTimeOutValue;
        myprefs = getSharedPreferences("myprefs", MODE_PRIVATE);
        String strCurrentExpirationDate = myprefs.getString("EXPIRATIONDATE", "");
        // Runs only when no expiration is stored: absent keys read as "" and logout writes "",
        // both shorter than two characters, so an existing date is never pushed forward.
        if (strCurrentExpirationDate.length() < 2) {
            DateFormat dateFormat = new SimpleDateFormat(Constants.DATETIME_FORMAT);
            Date d1 = new Date();
            // Seconds are zeroed and the timeout is added to the minute field; Date normalises the
            // overflow, so 10:45:30 with 1440 minutes becomes 10:45:00 on the next day.
            d1.setSeconds(0);
            d1.setMinutes(timeout + (d1.getMinutes()));
            // Formatted with Constants.DATETIME_FORMAT (MM/dd/yyyy H:mm:ss) in the device's
            // default time zone.
            String strExpirationDate = dateFormat.format(d1);
            //setting expiration date
            prefeditor = myprefs.edit();
            prefeditor.putString("EXPIRATIONDATE", strExpirationDate);
            prefeditor.commit();
        }
    }

    /**
     * This method is overriden from Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commonlayout);
        myprefs = getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        testConnection = new TestConnection();
        // Only the home button gets no click listener here.
        btnHome = (Button) findViewById(R.id.iconHome);
        //setting home button initial background
        btnHome.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.mipmap.homeup));

        dashboard_context = this;

        btnRefresh = (Button) findViewById(R.id.btnrefresh);
        btnRefresh.setOnClickListener(this);
        btnOrder = (Button) findViewById(R.id.iconOrders);
        btnOrder.setOnClickListener(this);
        btnSettings = (Button) findViewById(R.id.iconSettings);
        btnSettings.setOnClickListener(this);
        btnInvoice = (Button) findViewById(R.id.iconInvoices);
        btnInvoice.setOnClickListener(this);
        // The adapter reads the static list on every getCount and getView, so it shows whatever
        // DashboardParsing currently holds.
        setListAdapter(new CustomAdapter(dashboard_context));

        // Uses the timeout DashboardParsing holds at creation; 0 selects the one-day default.
        setExpirationDate(DashboardParsing.timeout);
    }

    /**
     * Each button is matched by identity; the refresh button calls HomeClick, and every action is
     * delegated to MenuDownButtonfunctionality with this activity as context.
     */
    @Override
    public void onClick(View clickedView) {
        myprefs = getSharedPreferences("myprefs", MODE_PRIVATE);
        //This class contains the common home, invoice, settings and orders functionality
        MenuDownButtonfunctionality menudownbuttonfunctionality = new MenuDownButtonfunctionality();
        if (clickedView == btnRefresh) {
            menudownbuttonfunctionality.HomeClick(dashboard_context);
        }
        if (clickedView == btnOrder) {
            menudownbuttonfunctionality.OrdersClick(dashboard_context);
        }
        if (clickedView == btnInvoice) {
            menudownbuttonfunctionality.InvoiceClick(dashboard_context);
        }
        if (clickedView == btnSettings) {
            menudownbuttonfunctionality.SettingsClick(dashboard_context);
        }
    }

    /**
     * This class Inflates the CustomListLayout View with values that need to be present in the list
     */
    private class CustomAdapter extends BaseAdapter {
        private LayoutInflater inf;

        public CustomAdapter(Context applicationContext) {
            inf = LayoutInflater.from(applicationContext);
        }

        /**
         * Row count follows the static list's current size.
         */
        public int getCount() {
            return DashboardParsing.dashboard.size();
        }

        /**
         * The item is just its position; row data is read from DashboardParsing.dashboard by
         * index.
         */
        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {

            return i;
        }

        /**
         * Recycled cells keep the previous row's state, so each branch sets the text, size,
         * visibility, padding and layout rules it depends on.
         */
        public View getView(final int position, View view, ViewGroup viewGroup) {
            /*dashboardcustomlist layout is inflated and its views are stored as ViewHolder.
             * This ViewHolder is attached to the view's tag which works as a cache.
             * This is needed as the view may be requested multiple times while being scrolled in user's view.
             * As the inflating takes time, it is better to inflate it ones on scroll through.
             * If the data is same the values are re-used.
			 */
            ViewHolder holder;
            View cellView;
            if (view == null) {
                cellView = inf.inflate(R.layout.dashboardcustomlist, null);
                holder = new ViewHolder();
                holder.itemtitle = (TextView) cellView.findViewById(R.id.txtorderlistitem);
                holder.itemtotal = (TextView) cellView.findViewById(R.id.txtorderlistitemtotal);
                holder.itemcount = (TextView) cellView.findViewById(R.id.txtorderlistitemcount);
                holder.item = (TextView) cellView.findViewById(R.id.txtitem);
                holder.rowlayout = (RelativeLayout) cellView.findViewById(R.id.listrowlayout);
                holder.arrow = (Button) cellView.findViewById(R.id.btnarrow);
                cellView.setTag(holder);
            } else {
                cellView = view;
                holder = (ViewHolder) cellView.getTag();
            }
            // An empty dashboarditem marks a detail row; anything else is a section header whose
            // text is that value.
            if (DashboardParsing.dashboard.get(position).dashboarditem.equals("")) {
                holder.itemtitle.setText(DashboardParsing.dashboard.get(position).listitem);
                holder.itemtotal.setText(DashboardParsing.dashboard.get(position).amount);
                holder.itemcount.setText(Integer.toString(DashboardParsing.dashboard.get(position).count));
                holder.itemtitle.setTextSize(12);
                holder.itemtitle.setTypeface(null);
                holder.arrow.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.itemtotal.getLayoutParams();
                // Without an arrow, total and label sit against the right edge.
                params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.item.getLayoutParams();
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                // Only Orders and Invoices rows show the arrow; the ALIGN_PARENT_RIGHT rules are
                // cleared (a value of 0 removes a rule) and the texts move left of the arrow
                // instead.
                if (DashboardParsing.dashboard.get(position).listitem.equals("Orders") || DashboardParsing.dashboard.get(position).listitem.equals("Invoices")) {
                    holder.arrow.setVisibility(View.VISIBLE);
                    params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    params1.addRule(RelativeLayout.LEFT_OF, R.id.btnarrow);
                    params2.addRule(RelativeLayout.LEFT_OF, R.id.btnarrow);
                    // The arrow navigates through MenuDownButtonfunctionality, not through the
                    // fetch that onListItemClick performs for the same row.
                    final MenuDownButtonfunctionality menudownbuttonfunctionality = new MenuDownButtonfunctionality();
                    if (DashboardParsing.dashboard.get(position).listitem.equals("Orders")) {
                        // The listener is replaced on each bind because a recycled arrow may still
                        // carry the other row's listener.
                        holder.arrow.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                menudownbuttonfunctionality.OrdersClick(dashboard_context);
                            }
                        });
                    }

                    if (DashboardParsing.dashboard.get(position).listitem.equals("Invoices")) {
                        holder.arrow.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                menudownbuttonfunctionality.InvoiceClick(dashboard_context);
                            }
                        });
                    }
                } else {
                    holder.arrow.setVisibility(View.GONE);
                }
                // Detail-row padding differs from the header's (0, 10, 7, 0) set below.
                holder.itemtotal.setPadding(0, 7, 10, 0);
                holder.itemcount.setVisibility(View.VISIBLE);
                holder.item.setVisibility(View.VISIBLE);
                // The background marks a row's place in its group: after a header it is the upper
                // cell, otherwise middle if the next row is a detail row, else lower. For rows
                // [header, Orders, Invoices, header, Other] this gives Orders upper, Invoices
                // lower and Other upper, since the header check wins even for the last row.
                // get(position - 1) expects a detail row never to sit at position 0.
                if (!DashboardParsing.dashboard.get(position - 1).dashboarditem.equals("")) {
                    holder.rowlayout.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.mipmap.cellupper));
                } else if (position != (DashboardParsing.dashboard.size() - 1)) {
                    if (DashboardParsing.dashboard.get(position + 1).dashboarditem.equals("")) {
                        holder.rowlayout.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.mipmap.cellmiddle));
                    } else {
                        holder.rowlayout.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.mipmap.celllower));
                    }
                } else {
                    holder.rowlayout.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.mipmap.celllower));
                }
            } else {
                // Header rows show dashboarditem in bold 15sp black with totalamount on a gray
                // background, and hide the count, label and arrow.
                holder.itemtitle.setText(DashboardParsing.dashboard.get(position).dashboarditem);
                holder.itemtitle.setTextSize(15);
                holder.itemtitle.setTypeface(null, Typeface.BOLD);
                holder.itemcount.setVisibility(View.GONE);
                holder.item.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.GONE);
                holder.itemtotal.setPadding(0, 10, 7, 0);
                holder.itemtitle.setTextColor(Color.parseColor("#000000"));
                holder.itemtotal.setText(DashboardParsing.dashboard.get(position).totalamount);
                holder.rowlayout.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.dashboardgray));
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.itemtotal.getLayoutParams();
                // The header keeps its total on the right edge, as detail rows without an arrow
                // do.
                params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.item.getLayoutParams();
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            return cellView;
        }

    }

    /**
     * This method is overriden to check for back button click, moving the task to the back in that scenario
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background instead of finishing, so this activity stays
        // alive; returning true consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This class contains the visual objects that are defined in the layout for each record
     */
    static class ViewHolder {
        /**
         * Cached child views of one row, stored in the row's tag so getView avoids repeated
         * findViewById lookups.
         */
        TextView itemtitle;
        TextView itemtotal;
        TextView itemcount;
        RelativeLayout rowlayout;
        TextView dollar;
        Button arrow;
        TextView item;


    }
}
