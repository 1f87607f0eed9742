/*
 * Turns a JSON order-list response into shared static state. Each entry of workorder_list becomes
 * an OrderInvoiceData in Order and an OrderInvoiceStatus in OrderStatus, keyed by its id. Whether
 * the page held any orders is saved to private preferences under loadMoreOrders. The mClear
 * argument chooses between replacing and appending to the orders already held.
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

public class OrderParsing {
	/**
	 * Static, so every instance and caller shares one list; the method returns this same list
	 * object to its caller.
	 */
	public static ArrayList<OrderInvoiceData> Order = new ArrayList<OrderInvoiceData>();
	public static HashMap<String, OrderInvoiceStatus> OrderStatus = new HashMap<String, OrderInvoiceStatus>();
	SharedPreferences.Editor mEditor;
	SharedPreferences myprefs;

	/**
	 * Returns the shared Order list, or null when the stream is null or the JSON or a date cannot
	 * be parsed. An answer with no order list leaves the orders held as they were; a later failure
	 * may leave the static state partly filled.
	 */
	public List<OrderInvoiceData> connectparseorder(InputStream stream, Context context, boolean mClear) {
		String orderOID, propertyname, suppliername, orderdate;
		Double ordercost, taxcost;
		Double amount;
		myprefs = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE);

		try {
			if (stream != null) {
				DashboardParsing mDashboardParsing = new DashboardParsing();
				String data = mDashboardParsing.convertStreamToString(stream);

				JSONObject nameObj = new JSONObject(data);
				JSONArray mOrdersListArray = nameObj.getJSONArray("workorder_list");

				// A false mClear starts over; true appends, so paged results build up across
				// calls.
				if (!mClear) {
					Order.clear();
					OrderStatus.clear();
				}
				
				Boolean loadMore = false;
				
				// Only an empty page saves false; any page with orders saves true.
				if(mOrdersListArray.length() > 0)
					loadMore = true;
				
				//editing for loading more orders
				mEditor = myprefs.edit();
				mEditor.putBoolean("loadMoreOrders", loadMore);
				mEditor.commit();
				
				for (int i = 0; i < mOrdersListArray.length(); i++) {
					JSONObject mHeaderOrder = mOrdersListArray.getJSONObject(i).getJSONObject("header");
					JSONObject mSupplier = mHeaderOrder.getJSONObject("supplier");
					JSONObject mProperty = mHeaderOrder.getJSONObject("property");
					orderOID = mHeaderOrder.getString("id");
					 // Read inside the loop but gives the same value for every order in one call.
					 int orderMarketPlace=myprefs.getInt("ISMARKETPLACEADMIN", 0);
					propertyname = mProperty.getString("name");
					suppliername = mSupplier.getString("name");
					 orderdate=mHeaderOrder.getString("order_date");
					 SimpleDateFormat input = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
						Date new_input = input.parse(orderdate);
						// The locale's medium date, without the time part.
						DateFormat av = DateFormat.getDateInstance(
								DateFormat.MEDIUM);
						orderdate = av.format(new_input);
					
					
					ordercost = mHeaderOrder.getDouble("order_cost");
					taxcost = mHeaderOrder.getDouble("tax_cost");
					
					// The total is order cost plus tax plus shipping, so 100.0 + 8.0 + 5.0 gives
					// 113.0.
					amount = ordercost+taxcost+mHeaderOrder.getDouble("ship_cost");
					
					
					
					Order.add(new OrderInvoiceData(orderOID, 0, propertyname, suppliername, orderdate, amount, mHeaderOrder.getDouble("ship_cost"), taxcost,"","", orderMarketPlace));
					// Approve and endorse are always 1, and reject copies the stored admin flag. A
					// repeated id replaces its status entry but adds a second entry to the list.
					OrderStatus.put(orderOID, new OrderInvoiceStatus(1, orderMarketPlace, 1));

				}
				return Order;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return null;
	}
}
