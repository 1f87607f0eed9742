/*
 * Holds the per-property budget snapshots that BudgetParsing builds; the list starts empty, and
 * the setter replaces it with the caller's list.
 */
package com.garmerix.opsbuyer.parsing;

import java.util.ArrayList;
import java.util.List;

public class BudgetData {

	public List<BudgetSnapShotList> budgetSnapShotLists = new ArrayList<BudgetSnapShotList>();

	public List<BudgetSnapShotList> getBudgetSnapShotLists() {
		return budgetSnapShotLists;
	}

	public void setBudgetSnapShotLists(List<BudgetSnapShotList> la) {
		this.budgetSnapShotLists = la;
	}

}
