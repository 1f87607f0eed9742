/*
 * Reads a dashboard JSON response, walks fixed paths under its "dashboard" object and appends one
 * DashboardData row per bucket into the static dashboard list. Each row is built from a category
 * label, an empty string, a description, the bucket's total as text and its count. connectparse
 * clears that shared list first, adds rows in a fixed order, then rewrites every non-empty amount
 * and totalamount string in US currency format. Callers read the rows from the static list, and
 * the invoice parsers reuse convertStreamToString to read their response bodies.
 */
package com.garmerix.opsbuyer.parsing;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardParsing {
	/**
	 * Returned by connectparse, which never assigns it, so a fresh instance reports 0 unless a
	 * caller sets the field first.
	 */
	public int responsecode;
    public static int timeout = 0;

	/**
	 * Static and shared by every instance; connectparse refills this same list in place, so
	 * callers read the parsed rows from here rather than from the return value.
	 */
	public static ArrayList<DashboardData> dashboard = new ArrayList<DashboardData>();

	/**
	 * Category labels passed as the first DashboardData argument; each row parsed below uses one
	 * of APPROVALS, CATALOGREQUEST, ROG, REJECTEDINVOICES, REJECTEDORDERS or OTHER.
	 */
	public  static String OPENORDERS = "Open Orders";
    public static String APPROVALS = "Approvals";
    public static String ROG = "Invoices Pending Receipt of Goods (ROG)";
    public static String OTHER = "Other";
    public static String REJECTEDORDERS = "Rejected Orders";
    public static String REJECTEDINVOICES = "Rejected Invoices";
	public static String CATALOGREQUEST = "Catalog Request";
	public static String PROCESSINGORDERLIST = "ProcessingOrderList";
	
	/**
	 * Reads the whole stream line by line with the platform default charset and adds a \n after
	 * every line, so \r\n endings become \n and non-empty text always ends in a newline. The
	 * stream is closed in the finally block, so callers cannot reuse it; on an IOException the
	 * text read so far is returned.
	 */
	public String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String responseString = sb.toString();
		return responseString;
	}


	public int connectparse(InputStream inputStream) {
		try {

            // The list is static, so without this clear each refresh would append another full set
            // of rows after the previous ones. Because clearing comes first, a failed parse leaves
            // the list empty or partly filled rather than holding the previous results.
            dashboard.clear();

            String ops_data = convertStreamToString(inputStream);
            // Invalid JSON throws here and is caught below, leaving the list empty; any missing
            // key further down also throws, keeping only the rows added before it.
            JSONObject json = new JSONObject(ops_data);
            // All five sections are required, since getJSONObject throws on a missing key rather
            // than returning null.
            JSONObject json_dashboard = json.getJSONObject("dashboard");
            JSONObject pending_approvals = json_dashboard.getJSONObject("pending_approvals");
            JSONObject invoices_pending_rog = json_dashboard.getJSONObject("invoices_pending_rog");
            JSONObject invoices_rejected = json_dashboard.getJSONObject("invoices_rejected");
            JSONObject orders_rejected = json_dashboard.getJSONObject("orders_rejected");
            JSONObject others = json_dashboard.getJSONObject("others");


            JSONObject order_approvals = pending_approvals.getJSONObject("order_approvals");

            JSONObject my_approvals = order_approvals.getJSONObject("my_approvals");
            // Each bucket supplies a count and a total; the total goes through Double.toString,
            // e.g. 1234.5 becomes "1234.5" and 12500000.0 becomes "1.25E7", both of which
            // Double.valueOf can read back later.
            int my_approvals_count = my_approvals.getInt("count");
            // Approval and catalog rows use fixed descriptions, while the ROG and rejected rows
            // below take theirs from the response's description field.
            String my_approvals_description = "My Order Approvals";

            dashboard.add(new DashboardData(APPROVALS, "", my_approvals_description,Double.toString(my_approvals.getDouble("total")), my_approvals_count));



            JSONObject all_approvals = order_approvals.getJSONObject("all_approvals");

            int all_approvals_count = all_approvals.getInt("count");
           String all_approvals_description = "All Order Approvals";

            dashboard.add(new DashboardData(APPROVALS, "", all_approvals_description,Double.toString(all_approvals.getDouble("total")), all_approvals_count));

            JSONObject invoice_approvals = pending_approvals.getJSONObject("invoice_approvals");

            JSONObject my_invoice_approvals = invoice_approvals.getJSONObject("my_approvals");

            int my_invoice_approvals_count = my_invoice_approvals.getInt("count");
            my_approvals_description = "My Invoice Approvals";

            dashboard.add(new DashboardData(APPROVALS, "", my_approvals_description,Double.toString(my_invoice_approvals.getDouble("total")), my_invoice_approvals_count));




            JSONObject all_invoice_approvals = invoice_approvals.getJSONObject("all_approvals");

            int all_invoice_approvals_count = all_invoice_approvals.getInt("count");
            all_approvals_description = "All Invoice Approvals";
            dashboard.add(new DashboardData(APPROVALS, "", all_approvals_description,Double.toString(all_invoice_approvals.getDouble("total")), all_invoice_approvals_count));





            // Catalog requests sit inside the pending_approvals section but are labelled
            // CATALOGREQUEST rather than APPROVALS.
            JSONObject catalog_request = pending_approvals.getJSONObject("catalog_requests");

            JSONObject my_catalog_request = catalog_request.getJSONObject("my_approvals");

            int my_catalog_request_count = my_catalog_request.getInt("count");
            my_approvals_description = "My Catalog Request";
            dashboard.add(new DashboardData(CATALOGREQUEST, "", my_approvals_description,Double.toString(my_catalog_request.getDouble("total")), my_catalog_request_count));





            JSONObject all_catalog_request = catalog_request.getJSONObject("all_approvals");

            int all_catalog_request_count = all_catalog_request.getInt("count");
            all_approvals_description = "All Catalog Request";
            dashboard.add(new DashboardData(CATALOGREQUEST, "", all_approvals_description,Double.toString(all_catalog_request.getDouble("total")), all_catalog_request_count));






            // Each aging section is read in the same fixed order, so its rows appear as up to 2
            // weeks, 2 to 4 weeks, then 4 plus weeks.
            JSONObject invoices_pending_rog_upto_2_weeks_old = invoices_pending_rog.getJSONObject("upto_2_weeks_old");

            int rog = invoices_pending_rog_upto_2_weeks_old.getInt("count");
            String my_rog_approvals_description = invoices_pending_rog_upto_2_weeks_old.getString("description");

            dashboard.add(new DashboardData(ROG, "", my_rog_approvals_description,Double.toString(invoices_pending_rog_upto_2_weeks_old.getDouble("total")), rog));

            JSONObject invoices_pending_rog_2_to_4_weeks_old = invoices_pending_rog.getJSONObject("2_to_4_weeks_old");

            int two_to_4_weeks = invoices_pending_rog_2_to_4_weeks_old.getInt("count");
            my_rog_approvals_description = invoices_pending_rog_2_to_4_weeks_old.getString("description");

            dashboard.add(new DashboardData(ROG, "", my_rog_approvals_description,Double.toString(invoices_pending_rog_2_to_4_weeks_old.getDouble("total")), two_to_4_weeks));

            JSONObject weeks_old = invoices_pending_rog.getJSONObject("4_plus_weeks_old");

            int weeks_old_count = weeks_old.getInt("count");
            my_rog_approvals_description = weeks_old.getString("description");

            dashboard.add(new DashboardData(ROG, "", my_rog_approvals_description,Double.toString(weeks_old.getDouble("total")), weeks_old_count));





            JSONObject invoices_rejected_upto_2_weeks_old = invoices_rejected.getJSONObject("upto_2_weeks_old");

            int invoices_rejected_upto_2_weeks_count = invoices_rejected_upto_2_weeks_old.getInt("count");
            String invoices_rejected_upto_2_weeks_description = invoices_rejected_upto_2_weeks_old.getString("description");

            dashboard.add(new DashboardData(REJECTEDINVOICES, "", invoices_rejected_upto_2_weeks_description,Double.toString(invoices_rejected_upto_2_weeks_old.getDouble("total")), invoices_rejected_upto_2_weeks_count));





            JSONObject invoices_rejected_2_to_4_weeks_old = invoices_rejected.getJSONObject("2_to_4_weeks_old");

            int invoices_rejected_2_to_4_weeks_old_count = invoices_rejected_2_to_4_weeks_old.getInt("count");
            invoices_rejected_upto_2_weeks_description = invoices_rejected_2_to_4_weeks_old.getString("description");

            dashboard.add(new DashboardData(REJECTEDINVOICES, "", invoices_rejected_upto_2_weeks_description,Double.toString(invoices_rejected_2_to_4_weeks_old.getDouble("total")), invoices_rejected_2_to_4_weeks_old_count));






            JSONObject invoices_rejected_4_to_plus_weeks_old = invoices_rejected.getJSONObject("4_plus_weeks_old");

            int invoices_rejected_4_to_plus_weeks_old_count = invoices_rejected_4_to_plus_weeks_old.getInt("count");
            invoices_rejected_upto_2_weeks_description = invoices_rejected_4_to_plus_weeks_old.getString("description");

            dashboard.add(new DashboardData(REJECTEDINVOICES, "", invoices_rejected_upto_2_weeks_description,Double.toString(invoices_rejected_4_to_plus_weeks_old.getDouble("total")), invoices_rejected_4_to_plus_weeks_old_count));




            JSONObject orders_rejected_upto_2_weeks_old = orders_rejected.getJSONObject("upto_2_weeks_old");

            int orders_rejected_upto_2_weeks_old_count = orders_rejected_upto_2_weeks_old.getInt("count");
            String orders_rejected_upto_2_weeks_old_description = orders_rejected_upto_2_weeks_old.getString("description");

            dashboard.add(new DashboardData(REJECTEDORDERS, "", orders_rejected_upto_2_weeks_old_description,Double.toString(orders_rejected_upto_2_weeks_old.getDouble("total")), orders_rejected_upto_2_weeks_old_count));




            JSONObject orders_rejected_2_to_4_weeks_old = orders_rejected.getJSONObject("2_to_4_weeks_old");

            int orders_rejected_2_to_4_weeks_old_count = orders_rejected_2_to_4_weeks_old.getInt("count");
            String orders_rejected_2_to_4_weeks_old_description = orders_rejected_2_to_4_weeks_old.getString("description");

            dashboard.add(new DashboardData(REJECTEDORDERS, "", orders_rejected_2_to_4_weeks_old_description,Double.toString(orders_rejected_2_to_4_weeks_old.getDouble("total")), orders_rejected_2_to_4_weeks_old_count));




            JSONObject orders_rejected_4_plus_weeks_old = orders_rejected.getJSONObject("4_plus_weeks_old");

            int orders_rejected_4_plus_weeks_old_count = orders_rejected_4_plus_weeks_old.getInt("count");
            String orders_rejected_4_plus_weeks_old_description = orders_rejected_4_plus_weeks_old.getString("description");

            dashboard.add(new DashboardData(REJECTEDORDERS, "", orders_rejected_4_plus_weeks_old_description,Double.toString(orders_rejected_4_plus_weeks_old.getDouble("total")), orders_rejected_4_plus_weeks_old_count));






            // The others section yields eight rows, all labelled OTHER with fixed descriptions; a
            // full parse therefore adds 23 rows: 6 approval and catalog, 9 aging, and these 8.
            JSONObject orders_pending_online_offline = others.getJSONObject("orders_pending_online_offline");

            int orders_pending_online_offline_count = orders_pending_online_offline.getInt("count");
            String orders_pending_online_offline_description = "Pending Orders (Online/Offline)";

            dashboard.add(new DashboardData(OTHER, "", orders_pending_online_offline_description,Double.toString(orders_pending_online_offline.getDouble("total")), orders_pending_online_offline_count));





            JSONObject orders_sent_to_supplier = others.getJSONObject("orders_sent_to_supplier");

            int orders_sent_to_supplier_count = orders_sent_to_supplier.getInt("count");
            String orders_sent_to_supplier_open_orders_description = "Sent To Supplier (Online)";

            dashboard.add(new DashboardData(OTHER, "", orders_sent_to_supplier_open_orders_description,Double.toString(orders_sent_to_supplier.getDouble("total")), orders_sent_to_supplier_count));




            JSONObject orders_confirmed_by_supplier = others.getJSONObject("orders_confirmed_by_supplier");

            int orders_confirmed_by_supplier_count = orders_confirmed_by_supplier.getInt("count");
            String orders_confirmed_by_supplier_open_orders_description = "Confirmed By Supplier (Online)";

            dashboard.add(new DashboardData(OTHER, "", orders_confirmed_by_supplier_open_orders_description,Double.toString(orders_confirmed_by_supplier.getDouble("total")), orders_confirmed_by_supplier_count));



            JSONObject orders_on_hold = others.getJSONObject("orders_on_hold");

            int orders_on_hold_count = orders_on_hold.getInt("count");
            String orders_on_hold_open_orders_description = "On Hold Orders";

            dashboard.add(new DashboardData(OTHER, "", orders_on_hold_open_orders_description,Double.toString(orders_on_hold.getDouble("total")), orders_on_hold_count));




            JSONObject orders_recurring_expiring_in_30_days = others.getJSONObject("orders_recurring_expiring_in_30_days");

            int orders_recurring_expiring_in_30_days_count = orders_recurring_expiring_in_30_days.getInt("count");
            String orders_recurring_expiring_in_30_days_description = "Recurring Orders Expiring In 30 Days";

            dashboard.add(new DashboardData(OTHER, "", orders_recurring_expiring_in_30_days_description,Double.toString(orders_recurring_expiring_in_30_days.getDouble("total")), orders_recurring_expiring_in_30_days_count));




            JSONObject invoices_disputed_all = others.getJSONObject("invoices_disputed_all");

            int invoices_disputed_all_count = invoices_disputed_all.getInt("count");
            String invoices_disputed_all_description = "Disputed Invoices (All)";

            dashboard.add(new DashboardData(OTHER, "", invoices_disputed_all_description,Double.toString(invoices_disputed_all.getDouble("total")), invoices_disputed_all_count));





            JSONObject invoices_disputed_response_received = others.getJSONObject("invoices_disputed_response_received");

            int invoices_disputed_response_received_count = invoices_disputed_response_received.getInt("count");
            String invoices_disputed_response_received_description = "Disputed Invoices (Response Received)";

            dashboard.add(new DashboardData(OTHER, "", invoices_disputed_response_received_description,Double.toString(invoices_disputed_response_received.getDouble("total")), invoices_disputed_response_received_count));


            JSONObject invoices_export_error= others.getJSONObject("invoices_export_error");

            int invoices_export_error_count = invoices_export_error.getInt("count");
            String invoices_export_error_description = "Export Error Invoices";

            dashboard.add(new DashboardData(OTHER, "", invoices_export_error_description,Double.toString(invoices_export_error.getDouble("total")), invoices_export_error_count));



            // The en-US locale is fixed, so amounts show a dollar sign and comma grouping whatever
            // the device locale, e.g. "1234.5" becomes "$1,234.50" and "1.25E7" becomes
            // "$12,500,000.00".
            NumberFormat formatter = NumberFormat.getCurrencyInstance (new Locale ("en", "US"));

            for(int i=0;i< dashboard.size();i++){
                // Empty strings are skipped because Double.valueOf throws on them; any other text
                // is replaced in place by its currency form.
                if(!dashboard.get(i).totalamount.equals("")) {
                    dashboard.get(i).totalamount = formatter.format(Double.valueOf(dashboard.get(i).totalamount));
                }
                if(!dashboard.get(i).amount.equals("")) {
                    dashboard.get(i).amount = formatter.format(Double.valueOf(dashboard.get(i).amount));
                }
            }

			
		} catch (JSONException e) {
			// JSON errors are printed and swallowed; the return value is the same either way, so
			// the list's contents are the only sign of how far parsing got.
			e.printStackTrace();
		}
		return responsecode;
	}
}
