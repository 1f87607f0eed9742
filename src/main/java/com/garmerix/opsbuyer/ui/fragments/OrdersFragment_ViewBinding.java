/*
 * Connects an OrdersFragment to its layout. The constructor finds the orders list and the swipe
 * container by id and writes them into the fragment's fields. unbind clears them again and may run
 * only once per binding.
 */
package com.garmerix.opsbuyer.ui.fragments;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmerix.opsbuyer.R;

public class OrdersFragment_ViewBinding implements Unbinder {
  private OrdersFragment target;

  @UiThread
  public OrdersFragment_ViewBinding(OrdersFragment target, View source) {
    this.target = target;

    // The lookup throws when the id is missing or the view's type does not match, so a layout
    // error shows up as soon as binding happens.
    target.mOrdersListView = Utils.findRequiredViewAsType(source, R.id.list_orders, "field 'mOrdersListView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    OrdersFragment target = this.target;
    // Calling unbind twice is an error. target is nulled first, so a repeat call fails at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrdersListView = null;
    target.swipeRefreshLayout = null;
  }
}
