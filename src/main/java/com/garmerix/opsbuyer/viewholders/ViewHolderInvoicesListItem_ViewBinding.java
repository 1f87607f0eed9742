/*
 * Connects a ViewHolderInvoicesListItem to its swipeable row view: the constructor looks up the
 * row top, four TextViews, the SwipeLayout and five ImageViews by id and stores them in the
 * holder, and unbind nulls them and drops the holder reference. The holder's constructor attaches
 * click listeners right after this binding, so each view it wires must be assigned here.
 */
package com.garmerix.opsbuyer.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.garmerix.opsbuyer.R;

public class ViewHolderInvoicesListItem_ViewBinding implements Unbinder {
  private ViewHolderInvoicesListItem target;

  @UiThread
  public ViewHolderInvoicesListItem_ViewBinding(ViewHolderInvoicesListItem target, View source) {
    this.target = target;

    // Fetched as a plain View with no type check, since the holder only sets a click listener on
    // it.
    target.mItemTop = Utils.findRequiredView(source, R.id.item_top, "field 'mItemTop'");
    target.mPropertyName = Utils.findRequiredViewAsType(source, R.id.tv_invoices_list_item_property_name, "field 'mPropertyName'", TextView.class);
    target.mTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_invoices_list_item_amount, "field 'mTotalAmount'", TextView.class);
    target.mSupplierName = Utils.findRequiredViewAsType(source, R.id.tv_invoices_list_item_supplier_name, "field 'mSupplierName'", TextView.class);
    target.mOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_invoices_list_item_order_number, "field 'mOrderNumber'", TextView.class);
    // The view at this id must be this SwipeLayout class; any other class fails the type check and
    // binding stops.
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_item, "field 'mSwipeLayout'", SwipeLayout.class);
    target.mBudget = Utils.findRequiredViewAsType(source, R.id.img_budget, "field 'mBudget'", ImageView.class);
    target.mPhoto = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhoto'", ImageView.class);
    target.mEndorse = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEndorse'", ImageView.class);
    target.mApprove = Utils.findRequiredViewAsType(source, R.id.check, "field 'mApprove'", ImageView.class);
    target.mReject = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mReject'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolderInvoicesListItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw at the check above.
    this.target = null;

    target.mItemTop = null;
    target.mPropertyName = null;
    target.mTotalAmount = null;
    target.mSupplierName = null;
    target.mOrderNumber = null;
    target.mSwipeLayout = null;
    target.mBudget = null;
    target.mPhoto = null;
    target.mEndorse = null;
    target.mApprove = null;
    target.mReject = null;
  }
}
