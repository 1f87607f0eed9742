/*
 * Contract for an invoices list view: context, RecyclerView, a list-update hook, and opening a
 * budget screen for a row position.
 */
package com.garmerix.opsbuyer.callback;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public interface IInvoicesFragment {
    public void startBudgetActivity(int position);

    public Context getContext();

    public void updateList();

    RecyclerView getListView();
}
