/*
 * Wires twelve view fields of an order detail screen to views found by resource id under a root
 * view, and clears them again on unbind. The one-argument constructor uses the activity's window
 * decor view as that root and hands off to the two-argument constructor, which does every lookup.
 * Unbind may run only once per binding; a second call throws.
 */
package com.garmerix.opsbuyer.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmerix.opsbuyer.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  /**
   * The decor view is the root of the whole window, so it reaches every id in the activity's
   * inflated layout.
   */
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    // Each Butter Knife lookup throws if the id is missing or the view has another class; the
    // quoted text names the field in that error.
    target.mPropertyName = Utils.findRequiredViewAsType(source, R.id.order_detail_item_property_name, "field 'mPropertyName'", TextView.class);
    target.mSupplierNme = Utils.findRequiredViewAsType(source, R.id.order_detail_item_supplier_name, "field 'mSupplierNme'", TextView.class);
    target.mSubDate = Utils.findRequiredViewAsType(source, R.id.order_detail_list_header, "field 'mSubDate'", TextView.class);
    target.mInvoiceID = Utils.findRequiredViewAsType(source, R.id.order_detail_invioceId, "field 'mInvoiceID'", TextView.class);
    target.mTotalCost = Utils.findRequiredViewAsType(source, R.id.order_detail_item_amount, "field 'mTotalCost'", TextView.class);
    target.mShipping = Utils.findRequiredViewAsType(source, R.id.order_detail_shipping_handling, "field 'mShipping'", TextView.class);
    target.mTax = Utils.findRequiredViewAsType(source, R.id.order_detail_tax, "field 'mTax'", TextView.class);
    target.detailNotes = Utils.findRequiredViewAsType(source, R.id.order_detail_notes, "field 'detailNotes'", EditText.class);
    target.btnBudget = Utils.findRequiredViewAsType(source, R.id.order_detail_budget, "field 'btnBudget'", ImageView.class);
    target.btnEndorse = Utils.findRequiredViewAsType(source, R.id.order_detail_edit, "field 'btnEndorse'", ImageView.class);
    target.btnApprove = Utils.findRequiredViewAsType(source, R.id.order_detail_check, "field 'btnApprove'", ImageView.class);
    target.btnReject = Utils.findRequiredViewAsType(source, R.id.order_detail_delete, "field 'btnReject'", ImageView.class);
  }

  @Override
  public void unbind() {
    // A local copy keeps the target usable for the clearing below after the field is nulled.
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the binding's reference before clearing means any later unbind hits the check above
    // instead of running again.
    this.target = null;

    // Dropping these view references lets the views be collected even while the activity object
    // lives on.
    target.mPropertyName = null;
    target.mSupplierNme = null;
    target.mSubDate = null;
    target.mInvoiceID = null;
    target.mTotalCost = null;
    target.mShipping = null;
    target.mTax = null;
    target.detailNotes = null;
    target.btnBudget = null;
    target.btnEndorse = null;
    target.btnApprove = null;
    target.btnReject = null;
  }
}
