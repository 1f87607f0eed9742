/*
 * Holds one property's id and name from the budget snapshot response, together with the
 * Propertysnapshotlist entries BudgetParsing builds for it.
 */
package com.garmerix.opsbuyer.parsing;

import java.util.ArrayList;
import java.util.List;

public class BudgetSnapShotList {
	
	private String propertyoid;
	private String propertyname;
	private String chartofaccountoid;
	/**
	 * Starts as an empty list, so the getter returns a usable list before any setter runs. The
	 * setter keeps the caller's list itself, so later changes to that list show up here.
	 */
	private List<Propertysnapshotlist> propertysnapshotlist = new ArrayList<Propertysnapshotlist>();
	public void setPropertyoid(String string) {
		this.propertyoid = string;
	}
	public String getPropertyname() {
		return propertyname;
	}
	public void setPropertyname(String propertyname) {
		this.propertyname = propertyname;
	}
	public String getChartofaccountoid() {
		return chartofaccountoid;
	}
	public void setChartofaccountoid(String chartofaccountoid) {
		this.chartofaccountoid = chartofaccountoid;
	}
	public List<Propertysnapshotlist> getPropertysnapshotlist() {
		return propertysnapshotlist;
	}
	public void setPropertysnapshotlist(List<Propertysnapshotlist> propertysnapshotlist) {
		this.propertysnapshotlist = propertysnapshotlist;
	}

}
