/*
 * Holds three public int flags for one order, all filled in by the constructor.
 */
package com.garmerix.opsbuyer.parsing;

public class OrderInvoiceStatus {
	public int canendorse, canreject, canapprove;

	/**
	 * Takes approve, reject, endorse in that order, which differs from the field declaration
	 * order.
	 */
	public OrderInvoiceStatus(int order_canApprove, int order_canReject, int order_canEndorse) {
		this.canreject = order_canReject;
		this.canapprove = order_canApprove;
		this.canendorse = order_canEndorse;

	}
}
