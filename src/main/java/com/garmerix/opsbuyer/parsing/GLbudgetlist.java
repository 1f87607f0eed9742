/*
 * Plain holder pairing one ledger code and name with four budget objects for the monthly,
 * quarterly, quarter-to-date and yearly views, reached through getters and setters with no checks
 * or logic.
 */
package com.garmerix.opsbuyer.parsing;

public class GLbudgetlist {
	/**
	 * Each budget view is set on its own and starts as null; nothing here ties them to ledgercode
	 * or to each other, so callers must set whichever views they later read.
	 */
	private Monthlyglgroupbudget monthlyglgroupbudget;
	private Quarterlyglgroupbudget quarterlyglgroupbudget;
	private Quartertodateglgroupbudget quartertodateglgroupbudget;
	private Yearlyglgroupbudget yearlyglgroupbudget;
	private String ledgercode;
	private String ledgername;

	public Monthlyglgroupbudget getMonthlyglgroupbudget() {
		return monthlyglgroupbudget;
	}

	public void setMonthlyglgroupbudget(Monthlyglgroupbudget monthlyglgroupbudget) {
		this.monthlyglgroupbudget = monthlyglgroupbudget;
	}

	public Quarterlyglgroupbudget getQuarterlyglgroupbudget() {
		return quarterlyglgroupbudget;
	}

	public void setQuarterlyglgroupbudget(Quarterlyglgroupbudget quarterlyglgroupbudget) {
		this.quarterlyglgroupbudget = quarterlyglgroupbudget;
	}

	public Quartertodateglgroupbudget getQuartertodateglgroupbudget() {
		return quartertodateglgroupbudget;
	}

	public void setQuartertodateglgroupbudget(Quartertodateglgroupbudget quartertodateglgroupbudget) {
		this.quartertodateglgroupbudget = quartertodateglgroupbudget;
	}

	public Yearlyglgroupbudget getYearlyglgroupbudget() {
		return yearlyglgroupbudget;
	}

	public void setYearlyglgroupbudget(Yearlyglgroupbudget yearlyglgroupbudget) {
		this.yearlyglgroupbudget = yearlyglgroupbudget;
	}

	public String getLedgercode() {
		return ledgercode;
	}

	public void setLedgercode(String ledgercode) {
		this.ledgercode = ledgercode;
	}

	public String getLedgername() {
		return ledgername;
	}

	public void setLedgername(String ledgername) {
		this.ledgername = ledgername;
	}
	

}
