/*
 * Mutable bean of thirteen private fields (ids, notes and budget totals), each with a getter that
 * returns the value and a setter that stores it unchanged. Propertysnapshotlist holds one of these
 * as its yearly budget, alongside the monthly, quarterly and quarter-to-date objects.
 */
package com.garmerix.opsbuyer.parsing;

public class Yearlyglgroupbudget {
	private String glgroupoid;
	
	/**
	 * The only numeric field, a boxed Double that stays null until set; unboxing a null throws
	 * NullPointerException.
	 */
	private Double variance;
	
	/**
	 * Notes and ids pass through unchanged, with no trimming or checks.
	 */
	private String ytdnotes;
	private String monthlynotes;
	private String fiscalperiodoid;
	
	private String companyoid;
	
	/**
	 * Amounts are Strings, so the incoming number format is preserved, and callers must parse them
	 * before any arithmetic.
	 */
	private String budgetalloted;
	
	private String budgetexpended;
	
	/**
	 * Kept apart from variance: setting one leaves the other as it was, so the two can differ.
	 */
	private String budgetvariance;
	
	private String pouncommitedtotal;
	
	private String pocommitedtotal;
	
	private String invoiceuncommitedtotal;
	
	private String invoicecommitedtotal;

	public String getGlgroupoid() {
		return glgroupoid;
	}

	public void setGlgroupoid(String glgroupoid) {
		this.glgroupoid = glgroupoid;
	}

	/**
	 * Returns the stored Double, or null while it is unset.
	 */
	public Double getVariance() {
		return variance;
	}

	public void setVariance(Double variance) {
		this.variance = variance;
	}

	public String getYtdnotes() {
		return ytdnotes;
	}

	public void setYtdnotes(String ytdnotes) {
		this.ytdnotes = ytdnotes;
	}

	public String getMonthlynotes() {
		return monthlynotes;
	}

	public void setMonthlynotes(String monthlynotes) {
		this.monthlynotes = monthlynotes;
	}

	public String getFiscalperiodoid() {
		return fiscalperiodoid;
	}

	public void setFiscalperiodoid(String fiscalperiodoid) {
		this.fiscalperiodoid = fiscalperiodoid;
	}

	public String getCompanyoid() {
		return companyoid;
	}

	public void setCompanyoid(String companyoid) {
		this.companyoid = companyoid;
	}

	public String getBudgetalloted() {
		return budgetalloted;
	}

	/**
	 * Accepts any String, including null or non-numeric text.
	 */
	public void setBudgetalloted(String budgetalloted) {
		this.budgetalloted = budgetalloted;
	}

	public String getBudgetexpended() {
		return budgetexpended;
	}

	public void setBudgetexpended(String budgetexpended) {
		this.budgetexpended = budgetexpended;
	}

	public String getBudgetvariance() {
		return budgetvariance;
	}

	public void setBudgetvariance(String budgetvariance) {
		this.budgetvariance = budgetvariance;
	}

	public String getPouncommitedtotal() {
		return pouncommitedtotal;
	}

	public void setPouncommitedtotal(String pouncommitedtotal) {
		this.pouncommitedtotal = pouncommitedtotal;
	}

	public String getPocommitedtotal() {
		return pocommitedtotal;
	}

	public void setPocommitedtotal(String pocommitedtotal) {
		this.pocommitedtotal = pocommitedtotal;
	}

	public String getInvoiceuncommitedtotal() {
		return invoiceuncommitedtotal;
	}

	public void setInvoiceuncommitedtotal(String invoiceuncommitedtotal) {
		this.invoiceuncommitedtotal = invoiceuncommitedtotal;
	}

	public String getInvoicecommitedtotal() {
		return invoicecommitedtotal;
	}

	public void setInvoicecommitedtotal(String invoicecommitedtotal) {
		this.invoicecommitedtotal = invoicecommitedtotal;
	}

}
