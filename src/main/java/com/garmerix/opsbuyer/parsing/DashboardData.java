/*
 * Carries one dashboard row's label, list item, amounts and count in public fields. The
 * constructor takes them in the order item, total amount, list item, amount, count.
 */
package com.garmerix.opsbuyer.parsing;

public class DashboardData {

	public String dashboarditem;
	public String listitem;
	public String amount;
	public String totalamount;
	public int count;

	public DashboardData(String dashboarditem,String totalamount, String listitem, String amount,int count
			) {

		this.dashboarditem = dashboarditem;
		this.totalamount = totalamount;
		this.listitem = listitem;
		this.amount = amount;
		this.count = count;
	}

}
