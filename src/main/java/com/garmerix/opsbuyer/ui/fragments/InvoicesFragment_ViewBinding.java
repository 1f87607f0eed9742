/*
 * Connects an InvoicesFragment to its layout. The constructor looks up the invoice list and the
 * swipe container by id and stores them in the fragment's fields. unbind sets them back to null
 * and may run only once.
 */
package com.garmerix.opsbuyer.ui.fragments;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmerix.opsbuyer.R;

public class InvoicesFragment_ViewBinding implements Unbinder {
  private InvoicesFragment target;

  @UiThread
  public InvoicesFragment_ViewBinding(InvoicesFragment target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view is of another type, so a layout without
    // these views fails at bind time rather than later.
    target.mInvoicesListView = Utils.findRequiredViewAsType(source, R.id.list_invoice, "field 'mInvoicesListView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh_invoices, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    InvoicesFragment target = this.target;
    // A second unbind is an error. Clearing target first makes any further call hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInvoicesListView = null;
    target.swipeRefreshLayout = null;
  }
}
