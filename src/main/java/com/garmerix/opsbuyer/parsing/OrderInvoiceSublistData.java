/*
 * Carries one order line item as thirteen public String fields, each copied unchanged from the
 * constructor argument of the same name.
 */
package com.garmerix.opsbuyer.parsing;

public class OrderInvoiceSublistData {
	public String productname, subtotal, quantity, sku, glcode, projectcode, lineItemOID, unit, propertyname, propertyOID, glAccountName,itemCost;
	public String taxExemptFlag;
	
	/**
	 * Arguments are positional and follow a different order from the fields: property name comes
	 * second, and the tax flag comes before account name and cost. Swapping two Strings still
	 * compiles but stores data in the wrong field.
	 */
	public OrderInvoiceSublistData(String productname, String propertyname, String subtotal, String quantity,
			String sku, String glcode, String unit, String projectcode, String lineItemOID, String propertyOID, String taxExemptFlag,
			String glAccountName, String itemCost) {
		this.productname = productname;
		this.propertyname = propertyname;
		this.subtotal = subtotal;
		this.quantity = quantity;
		this.sku = sku;
		this.glcode = glcode;
		this.unit = unit;
		this.projectcode = projectcode;
		this.lineItemOID = lineItemOID;
		this.propertyOID = propertyOID;
		this.taxExemptFlag = taxExemptFlag;
		this.glAccountName = glAccountName;
		this.itemCost = itemCost;
		
	}

}
