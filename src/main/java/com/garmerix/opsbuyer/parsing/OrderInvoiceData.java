/*
 * Holds one invoice row for display in public fields, and derives sortDate from the display date
 * text at construction.
 */
package com.garmerix.opsbuyer.parsing;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OrderInvoiceData {
	public String workorderoid, propertyname, suppliername, date, imgurl,
			invoiceNumber;
	/**
	 * Boxed Doubles; InvoiceParsing passes a totalamount that already includes tax and shipping.
	 */
	public Double totalamount, shippingcost, tax;
	public int invoiceid, canEndorse;
	public Date sortDate;

	public OrderInvoiceData(String workorderoid, int id, String propertyname,
							String suppliername, String date, Double totalamount,
							Double shippingcost, Double tax, String imgurl, String invoiceNumber, int canEndorse) {
		this.workorderoid = workorderoid;
		this.invoiceid = id;
		this.propertyname = propertyname;
		this.suppliername = suppliername;
		this.date = date;
		this.totalamount = totalamount;
		this.shippingcost = shippingcost;
		this.tax = tax;
		this.imgurl = imgurl;
		this.invoiceNumber = invoiceNumber;
		// Runs once in the constructor; later changes to date do not update sortDate.
		sortDate = parseDateString(date);
		this.canEndorse = canEndorse;
	}

	/**
	 * Pass in a date string of the format June 21, 2017 and it will
	 * return a Date object representing the parameter or null if error
	 */
	private Date parseDateString(String date) {
		// Locale.ENGLISH keeps month names English whatever the device locale; a null date throws
		// inside parse and is caught, giving null.
		DateFormat format = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH);
		Date completed = null;
		try {
			completed = format.parse(date);
		} catch (Exception e) {
		}
		return completed;
	}

}
