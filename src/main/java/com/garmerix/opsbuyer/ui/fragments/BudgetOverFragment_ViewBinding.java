/*
 * Binds the over-budget fragment's single list field to a list_budget view under the passed root;
 * unbind nulls it and throws if called twice.
 */
package com.garmerix.opsbuyer.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmerix.opsbuyer.R;

public class BudgetOverFragment_ViewBinding implements Unbinder {
  private BudgetOverFragment target;

  public BudgetOverFragment_ViewBinding(BudgetOverFragment target, View source) {
    this.target = target;

    // Same id as the other budget fragment, so each fragment's own root decides which list is
    // found.
    target.mBudgets = Utils.findRequiredViewAsType(source, R.id.list_budget, "field 'mBudgets'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BudgetOverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the list view so it can be collected.
    target.mBudgets = null;
  }
}
