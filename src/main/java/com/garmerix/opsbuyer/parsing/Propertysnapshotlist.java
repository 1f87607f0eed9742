/*
 * Groups one GL group name with four budget objects (monthly, quarterly, quarter-to-date and
 * yearly) and a list of GLbudgetlist entries. All of them are read and written through plain
 * getters and setters.
 */
package com.garmerix.opsbuyer.parsing;

import java.util.ArrayList;
import java.util.List;

public class Propertysnapshotlist {
	
	private String glgroupname;
	
	/**
	 * The four budget objects start null and stay null until their setters run, so callers must
	 * check them before reading their fields.
	 */
	private Monthlyglgroupbudget monthlyglgroupbudget ;
	
	private Quarterlyglgroupbudget quarterlyglgroupbudget;
	
	private Quartertodateglgroupbudget quartertodateglgroupbudget;
	
	private Yearlyglgroupbudget yearlyglgroupbudget;
	
	/**
	 * Starts as an empty list, so the getter returns a non-null list unless the setter is given
	 * null.
	 */
	private List<GLbudgetlist> mGLbudgetlists = new ArrayList<GLbudgetlist>();
	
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
	public void setQuartertodateglgroupbudget(
			Quartertodateglgroupbudget quartertodateglgroupbudget) {
		this.quartertodateglgroupbudget = quartertodateglgroupbudget;
	}
	public Yearlyglgroupbudget getYearlyglgroupbudget() {
		return yearlyglgroupbudget;
	}
	public void setYearlyglgroupbudget(Yearlyglgroupbudget yearlyglgroupbudget) {
		this.yearlyglgroupbudget = yearlyglgroupbudget;
	}
	public List<GLbudgetlist> getGLbudgetlists() {
		return mGLbudgetlists;
	}
	/**
	 * Stores the given list reference, so later changes the caller makes to that list show through
	 * the getter.
	 */
	public void setGLbudgetlists(List<GLbudgetlist> mGLbudgetlists) {
		this.mGLbudgetlists = mGLbudgetlists;
	}
	public String getGlgroupname() {
		return glgroupname;
	}
	public void setGlgroupname(String glgroupname) {
		this.glgroupname = glgroupname;
	}
	
	

}
