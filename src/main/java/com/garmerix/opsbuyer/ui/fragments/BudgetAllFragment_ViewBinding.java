/*
 * Binds the budget fragment's single list field to the list_budget view under a given root, and
 * nulls it on unbind, which is allowed once.
 */
package com.garmerix.opsbuyer.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmerix.opsbuyer.R;

public class BudgetAllFragment_ViewBinding implements Unbinder {
  private BudgetAllFragment target;

  /**
   * No one-argument constructor exists, so the caller must pass the root view that holds
   * list_budget.
   */
  public BudgetAllFragment_ViewBinding(BudgetAllFragment target, View source) {
    this.target = target;

    target.mBudgets = Utils.findRequiredViewAsType(source, R.id.list_budget, "field 'mBudgets'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BudgetAllFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes a repeated unbind throw.
    this.target = null;

    target.mBudgets = null;
  }
}
