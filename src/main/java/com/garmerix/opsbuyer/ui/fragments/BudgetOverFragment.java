package com.garmerix.opsbuyer.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.adapters.BudgetsAdapter;
import com.garmerix.opsbuyer.callback.IBudgetAllFragment;
import com.garmerix.opsbuyer.presenters.BudgetAllPresenter;

/**
 * The "Over" page of BudgetActivity.
 */
public class BudgetOverFragment extends Fragment implements IBudgetAllFragment {

    RecyclerView mBudgets;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_budget_list, container, false);
        ButterKnife.bind(this, view);
        mBudgets.setLayoutManager(new LinearLayoutManager(getActivity()));
        new BudgetAllPresenter(this).populate();
        return view;
    }

    @Override
    public RecyclerView getListView() {
        return mBudgets;
    }

    @Override
    public void updateList() {
        mBudgets.setAdapter(new BudgetsAdapter(this));
    }
}
