/*
 * Wires an InvoicesListViewHolderHeader to its layout: the constructor looks up the header
 * TextView in source and stores it in the holder, and unbind clears it again, only once.
 */
package com.garmerix.opsbuyer.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmerix.opsbuyer.R;

public class InvoicesListViewHolderHeader_ViewBinding implements Unbinder {
  private InvoicesListViewHolderHeader target;

  @UiThread
  public InvoicesListViewHolderHeader_ViewBinding(InvoicesListViewHolderHeader target,
      View source) {
    this.target = target;

    // Throws if source has no view with this id or that view is not a TextView, so a layout
    // mismatch shows up at bind time.
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_invoices_list_header, "field 'tvHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoicesListViewHolderHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeader = null;
  }
}
