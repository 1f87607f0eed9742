/*
 * Binds the five budget-row TextViews from the row view into a ViewHolderBudgetItem by id and
 * releases them in unbind; the constructor needs each id present in source as a TextView.
 */
package com.garmerix.opsbuyer.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmerix.opsbuyer.R;

public class ViewHolderBudgetItem_ViewBinding implements Unbinder {
  private ViewHolderBudgetItem target;

  @UiThread
  public ViewHolderBudgetItem_ViewBinding(ViewHolderBudgetItem target, View source) {
    this.target = target;

    // Each lookup throws on a missing id or a non-TextView, so binding stops at the first bad view
    // and the fields after it stay unset.
    target.tvItemTypeValue = Utils.findRequiredViewAsType(source, R.id.budget_item_type_value, "field 'tvItemTypeValue'", TextView.class);
    target.tvOpenOrdersInvoices = Utils.findRequiredViewAsType(source, R.id.budget_item_open_orders_value, "field 'tvOpenOrdersInvoices'", TextView.class);
    target.tvApprovedInvoices = Utils.findRequiredViewAsType(source, R.id.budget_item_approved_invoices_value, "field 'tvApprovedInvoices'", TextView.class);
    target.tvRemaining = Utils.findRequiredViewAsType(source, R.id.budget_item_remaining_value, "field 'tvRemaining'", TextView.class);
    target.tvBudgetType = Utils.findRequiredViewAsType(source, R.id.budget_item_type, "field 'tvBudgetType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolderBudgetItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind throws rather than nulling an
    // already released holder.
    this.target = null;

    target.tvItemTypeValue = null;
    target.tvOpenOrdersInvoices = null;
    target.tvApprovedInvoices = null;
    target.tvRemaining = null;
    target.tvBudgetType = null;
  }
}
