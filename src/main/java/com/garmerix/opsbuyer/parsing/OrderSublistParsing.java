/*
 * Parses one work order's line_item_list from a JSON stream into OrderInvoiceSublistData entries
 * held on the instance. For each item it reads the property, product, ledger, optional unit and
 * project, id, tax flag and unit price as strings. Long property names are shortened before the
 * item is stored.
 */
package com.garmerix.opsbuyer.parsing;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSublistParsing {
	/**
	 * Created once per instance and never cleared, so a second call on the same instance appends
	 * to the items from the first call.
	 */
	public ArrayList<OrderInvoiceSublistData> sublistorder;

	public OrderSublistParsing() {
		sublistorder = new ArrayList<OrderInvoiceSublistData>();

	}

	public ArrayList<OrderInvoiceSublistData> connectparseordersublist(
			InputStream stream) {
		String productname, subtotal, quantity, sku, glcode, projectcode, propertyName, propertyOID, lineItemOID, unit, glAccountName;
		String itemCost, taxExemptFlag;
		if (stream != null) {
			try {
				DashboardParsing mDashboardParsing = new DashboardParsing();
				String mString = mDashboardParsing.convertStreamToString(stream);
				JSONObject nameObj = new JSONObject(mString);
				JSONArray mlineItemList = nameObj.getJSONObject("workorder")
						.getJSONArray("line_item_list");
				for (int i = 0; i < mlineItemList.length(); i++) {
					propertyOID = mlineItemList.getJSONObject(i)
							.getJSONObject("property").getString("id");
					propertyName = mlineItemList.getJSONObject(i)
							.getJSONObject("property").getString("name");
					
					// Names over 16 characters keep the first 16 plus an ellipsis, so a
					// 20-character name becomes 19 characters.
					if (propertyName.length()>16) {
						propertyName = propertyName.substring(0, 16)+"...";
					}
					JSONObject mproduct = mlineItemList.getJSONObject(i)
							.getJSONObject("product");
					productname = mproduct.getString("name");
					sku = mproduct.getString("sku");
					
					quantity = mlineItemList.getJSONObject(i).getString("quantity");
					glAccountName = mlineItemList.getJSONObject(i).getJSONObject("ledger").getString("description");
					// The GL code and the account name both take the ledger description.
					glcode = mlineItemList.getJSONObject(i).getJSONObject("ledger").getString("description");
					// A line item with no unit or no project is kept, with an empty number or code.
					JSONObject unitObject = mlineItemList.getJSONObject(i).optJSONObject("unit");
					unit = unitObject == null ? "" : unitObject.getString("number");
					JSONObject project = mlineItemList.getJSONObject(i).optJSONObject("project");
					projectcode = project == null ? "" : project.getString("code");
					lineItemOID = mlineItemList.getJSONObject(i).getString("id");
						
					taxExemptFlag = mlineItemList.getJSONObject(i).getString("tax_exempt_flag");
					subtotal = mlineItemList.getJSONObject(i).getString("product_unit_price");
					// Subtotal and item cost both take the unit price, not price times quantity.
					itemCost = mlineItemList.getJSONObject(i).getString("product_unit_price");

					sublistorder
							.add(new OrderInvoiceSublistData(productname,
									propertyName, subtotal, quantity, sku, glcode,
									unit, projectcode, lineItemOID, propertyOID, taxExemptFlag, glAccountName, itemCost));

				}

			} catch (JSONException e) {
				// Items parsed before a missing key or bad JSON stay in the list, which is still
				// returned.
				e.printStackTrace();
			}
		}
		// A null stream returns the list unchanged, which is empty for a new instance.
		return sublistorder;
	}

}
