/*
 * Connects a ViewHolderInvoiceDetailLineItem to its row view: the constructor looks up eight
 * TextViews by id and assigns them to the holder's fields, and unbind nulls those fields and drops
 * the holder reference so it can run only once.
 */
package com.garmerix.opsbuyer.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmerix.opsbuyer.R;

public class ViewHolderInvoiceDetailLineItem_ViewBinding implements Unbinder {
  private ViewHolderInvoiceDetailLineItem target;

  @UiThread
  public ViewHolderInvoiceDetailLineItem_ViewBinding(ViewHolderInvoiceDetailLineItem target,
      View source) {
    this.target = target;

    // These ids use the invoices_detail prefix; the order detail binding fills the same eight
    // field names from order_detail ids.
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.invoices_detail_Line_item_title, "field 'mItemTitle'", TextView.class);
    target.mTotalPrice = Utils.findRequiredViewAsType(source, R.id.invoices_detail_line_item_amount, "field 'mTotalPrice'", TextView.class);
    target.mSku = Utils.findRequiredViewAsType(source, R.id.invoices_detail_line_item_sku_text, "field 'mSku'", TextView.class);
    target.mProperty = Utils.findRequiredViewAsType(source, R.id.invoices_detail_line_item_property_text, "field 'mProperty'", TextView.class);
    target.mGLCode = Utils.findRequiredViewAsType(source, R.id.invoices_detail_line_item_gl_code_text, "field 'mGLCode'", TextView.class);
    target.mQty = Utils.findRequiredViewAsType(source, R.id.invoices_detail_line_item_qty_text, "field 'mQty'", TextView.class);
    target.mUnit = Utils.findRequiredViewAsType(source, R.id.invoices_detail_line_item_unit_text, "field 'mUnit'", TextView.class);
    target.mProject = Utils.findRequiredViewAsType(source, R.id.invoices_detail_line_item_project_text, "field 'mProject'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolderInvoiceDetailLineItem target = this.target;
    // Throws when called after an earlier unbind, since target is then null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's setters would throw NullPointerException until the holder is bound
    // again.
    target.mItemTitle = null;
    target.mTotalPrice = null;
    target.mSku = null;
    target.mProperty = null;
    target.mGLCode = null;
    target.mQty = null;
    target.mUnit = null;
    target.mProject = null;
  }
}
