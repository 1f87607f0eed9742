/*
 * Turns one page of an invoice-list JSON response into OrderInvoiceData rows in the static Invoice
 * list, and records per-invoice action flags in the static Invoicestatus map keyed by supplier
 * invoice number. It reuses DashboardParsing's stream reader and shares the "myprefs" preferences
 * file with LoginParsing, reading the ISMARKETPLACEADMIN value stored at login, so login must have
 * run first or the flag reads as 0.
 */
package com.garmerix.opsbuyer.parsing;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceParsing {
	SharedPreferences.Editor mEditor;
	SharedPreferences myprefs;
	DashboardParsing dashboardParsing;
	public static ArrayList<OrderInvoiceData> Invoice = new ArrayList<OrderInvoiceData>();
	/**
	 * Never cleared in this class, so entries from earlier pages remain; a repeated supplier
	 * invoice number overwrites its earlier status.
	 */
	public static HashMap<String, OrderInvoiceStatus> Invoicestatus = new HashMap<String, OrderInvoiceStatus>();

	/**
	 * Returns the shared Invoice list on success, or null when the stream is null or parsing
	 * fails. With isRelaod the page is appended to the invoices already held. Stores under
	 * loadMoreInvoices whether this page had any invoice.
	 */
	public List<OrderInvoiceData> connectparseinvoice(InputStream inputStream, Context context,boolean isRelaod) {
		if (inputStream != null) {
			try {
				dashboardParsing = new DashboardParsing();
				String ops_data = dashboardParsing.convertStreamToString(inputStream);
				JSONObject json = new JSONObject(ops_data);
				JSONArray invoice_list = json.getJSONArray("invoice_list");
				Boolean isDataAvailable = invoice_list.length() > 0;
				myprefs = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
				mEditor = myprefs.edit();
				// Committed before any invoice is read, so it reflects the page size even when a
				// later item fails; an empty page stores false.
				mEditor.putBoolean("loadMoreInvoices", isDataAvailable);
				mEditor.commit();

				if (!isRelaod)
					Invoice.clear();

				for (int i= 0; i < invoice_list.length(); i++) {

					JSONObject header = invoice_list.getJSONObject(i).getJSONObject("header");
					int id = header.getInt("id");
					int ISADMIN = myprefs.getInt("ISMARKETPLACEADMIN", 0);
					// parseFlag trims and parses, e.g. " 1 " gives 1 and "yes" gives 0.
					int canReject = parseFlag(header.getString("can_reject"));
					int canEndorse = parseFlag(header.getString("can_endorse"));

					JSONObject property = header.getJSONObject("property");
					String property_name = property.getString("name");

					JSONObject supplier = header.getJSONObject("supplier");
					String supplier_name = supplier.getString("name");

					String supplier_invoice_number = header.getString("supplier_invoice_number");
					String original_invoice_number = header.getString("original_invoice_number");
					String IMAGEURL = header.getString("image_url");

					String invoice_date = header.getString("invoice_date");
					// A date that does not start with yyyy-MM-dd throws ParseException, which ends
					// the loop; the method then returns null with this page's earlier items
					// already added.
					Date date = new SimpleDateFormat("yyyy-MM-dd")
							.parse(invoice_date);
					// The locale's medium date, so the display depends on the device locale.
					DateFormat formatter = DateFormat.getDateInstance(
							DateFormat.MEDIUM);
					// OrderInvoiceData re-parses this text with an English month-name pattern for
					// sortDate, so on locales whose medium format differs, sortDate ends up null.
					String dateValue = formatter.format(date);



					Double invoice_cost = header.getDouble("invoice_cost");
					Double tax_cost = header.getDouble("tax_cost");
					Double ship_cost = header.getDouble("ship_cost");

					// The displayed total is invoice plus tax plus shipping, e.g. 100.0 + 8.25 +
					// 5.0 = 113.25.
					Double invoicecost = invoice_cost + tax_cost + ship_cost;

					// Argument order matters: the supplier number fills workorderoid, the original
					// number fills invoiceNumber, and the constructor's canEndorse slot receives
					// ISADMIN; the parsed endorse flag is kept only in Invoicestatus.
					OrderInvoiceData orderInvoiceData = new OrderInvoiceData(supplier_invoice_number,
							id, property_name, supplier_name, dateValue,invoicecost, ship_cost, tax_cost,IMAGEURL, original_invoice_number, ISADMIN);
					Invoice.add(orderInvoiceData);

					Invoicestatus.put(supplier_invoice_number,new OrderInvoiceStatus(canReject, ISADMIN, canEndorse));

				}
				return Invoice;

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	// Reads a numeric flag; anything that is not a number counts as 0
	private static int parseFlag(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

}
