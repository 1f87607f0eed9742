/*
 * Binds the orders list row: the constructor looks up each view by id inside source and writes it
 * straight into the holder's fields, and unbind releases the same fields. ButterKnife uses the
 * quoted field name passed with each lookup in the error it throws when a view is absent or of the
 * wrong type. A layout missing any of these ids therefore fails at bind time rather than later.
 */
package com.garmerix.opsbuyer.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.garmerix.opsbuyer.R;

public class ViewHolderOrdersListItem_ViewBinding implements Unbinder {
  private ViewHolderOrdersListItem target;

  public ViewHolderOrdersListItem_ViewBinding(ViewHolderOrdersListItem target, View source) {
    this.target = target;

    target.mItemTop = Utils.findRequiredView(source, R.id.orders_item_top, "field 'mItemTop'");
    target.mPropertyName = Utils.findRequiredViewAsType(source, R.id.tv_orders_list_item_property_name, "field 'mPropertyName'", TextView.class);
    target.mTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_orders_list_item_amount, "field 'mTotalAmount'", TextView.class);
    target.mSupplierName = Utils.findRequiredViewAsType(source, R.id.tv_orders_list_item_supplier_name, "field 'mSupplierName'", TextView.class);
    target.mOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_orders_list_item_order_number, "field 'mOrderNumber'", TextView.class);
    target.mSwipLayout = Utils.findRequiredViewAsType(source, R.id.orders_swipe_item, "field 'mSwipLayout'", SwipeLayout.class);
    target.mBudget = Utils.findRequiredViewAsType(source, R.id.orders_budget, "field 'mBudget'", ImageView.class);
    target.mEndorse = Utils.findRequiredViewAsType(source, R.id.orders_edit, "field 'mEndorse'", ImageView.class);
    target.mApprove = Utils.findRequiredViewAsType(source, R.id.orders_check, "field 'mApprove'", ImageView.class);
    target.mReject = Utils.findRequiredViewAsType(source, R.id.orders_delete, "field 'mReject'", ImageView.class);
  }

  @Override
  public void unbind() {
    ViewHolderOrdersListItem target = this.target;
    // A second unbind call fails here, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the holder is no longer reachable from this binding.
    this.target = null;

    target.mItemTop = null;
    target.mPropertyName = null;
    target.mTotalAmount = null;
    target.mSupplierName = null;
    target.mOrderNumber = null;
    target.mSwipLayout = null;
    target.mBudget = null;
    target.mEndorse = null;
    target.mApprove = null;
    target.mReject = null;
  }
}
