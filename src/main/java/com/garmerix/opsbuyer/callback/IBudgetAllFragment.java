/*
 * Contract a budget list screen exposes: its context, its RecyclerView and a list-update hook.
 */
package com.garmerix.opsbuyer.callback;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public interface IBudgetAllFragment {

    public Context getContext();

    public RecyclerView getListView();

    public void updateList();
}
