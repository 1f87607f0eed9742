/*
 * Parses the line items of one invoice into OrderInvoiceSublistData rows, reading each item's
 * property, product, ledger, optional unit and project, and price fields. Rows go into an instance
 * list that is always returned, never null; with a null stream it comes back unchanged.
 */
package com.garmerix.opsbuyer.parsing;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceSublistParsing {
	
	/**
	 * Never cleared, so calling the parser twice on one instance appends the second invoice's
	 * items after the first.
	 */
	public  ArrayList<OrderInvoiceSublistData> sublistinvoice = new ArrayList<OrderInvoiceSublistData>();
	public ArrayList<OrderInvoiceSublistData> connectparseinvoicesublist(InputStream inputStream)
	{
		if (inputStream != null) {
			try {

				DashboardParsing dashboardParsing = new DashboardParsing();
				String ops_data = dashboardParsing.convertStreamToString(inputStream);
				JSONObject json = new JSONObject(ops_data);
				JSONObject invoice = json.getJSONObject("invoice");

				JSONArray line_item_list = invoice.getJSONArray("line_item_list");

				for (int i= 0;i<line_item_list.length();i++) {
					String  property_oid, property_name, product_name, unit_price, quantity,
					sku, ledgercode, unitnumber, code, oid, tax_exempt_flag, ledgername, productunitprice;
	
					JSONObject property = line_item_list.getJSONObject(i).getJSONObject("property");
					property_oid = property.getString("id");
	
					property_name = property.getString("name");
					// Names over 16 characters are cut for display, e.g. a 20-character name
					// becomes its first 16 characters plus "...", 19 in all; the full name is not
					// kept.
					if(property_name.length()>16){
						property_name = property_name.substring(0,16)+"...";
					}
					JSONObject product = line_item_list.getJSONObject(i).getJSONObject("product");
					product_name = product.getString("name");
					sku = product.getString("sku");
					quantity = line_item_list.getJSONObject(i).getString("quantity");
					JSONObject ledger = line_item_list.getJSONObject(i).getJSONObject("ledger");
					// Both ledgercode and ledgername hold the ledger's description field.
					ledgercode = ledger.getString("description");
					ledgername = ledger.getString("description");
	
					// A line item with no unit or no project is kept, with an empty number or code.
					JSONObject unit = line_item_list.getJSONObject(i).optJSONObject("unit");
	
					unitnumber = unit == null ? "" : unit.getString("number");
	
					JSONObject project = line_item_list.getJSONObject(i).optJSONObject("project");
					code = project == null ? "" : project.getString("code");
					oid = line_item_list.getJSONObject(i).getString("id");
					tax_exempt_flag = line_item_list.getJSONObject(i).getString("tax_exempt_flag");
					unit_price = line_item_list.getJSONObject(i).getString("product_unit_price");
	
					// unit_price and productunitprice carry the same product_unit_price string
					// into separate constructor arguments.
					productunitprice = line_item_list.getJSONObject(i).getString("product_unit_price");
					sublistinvoice.add(new OrderInvoiceSublistData( product_name, property_name, unit_price, quantity, sku, ledgername, unitnumber, code, oid, property_oid, tax_exempt_flag, ledgercode, productunitprice));
				}
			} catch (JSONException e) {
				// On a missing key the loop stops; items parsed before it stay in the list and are
				// still returned.
				e.printStackTrace();
			}
		}
		return sublistinvoice;
	}
}
