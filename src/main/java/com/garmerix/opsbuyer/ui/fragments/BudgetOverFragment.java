package com.garmerix.opsbuyer.ui.fragments;

/**
 * The "Over" page of BudgetActivity; it fills its list as the "All" page does.
 */
public class BudgetOverFragment extends BudgetAllFragment {
}
