/*
 * Shows one budget row with five text fields: type label, type value, open orders, approved
 * invoices and remaining. Each setter writes a caller-formatted string into its own view once the
 * constructor has bound them.
 */
package com.garmerix.opsbuyer.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmerix.opsbuyer.R;

public class ViewHolderBudgetItem extends RecyclerView.ViewHolder {

    @BindView(R.id.budget_item_type_value)
    TextView tvItemTypeValue;
    @BindView(R.id.budget_item_open_orders_value)
    TextView tvOpenOrdersInvoices;
    @BindView(R.id.budget_item_approved_invoices_value)
    TextView tvApprovedInvoices;
    @BindView(R.id.budget_item_remaining_value)
    TextView tvRemaining;
    /**
     * Label view, separate from tvItemTypeValue, which is bound to the value id.
     */
    @BindView(R.id.budget_item_type)
    TextView tvBudgetType;

    public void setTvBudgetType(String content){
        tvBudgetType.setText(content);
    }

    public ViewHolderBudgetItem(View itemView) {
        super(itemView);
        // Must run before any setter is called, or the TextView fields are still null.
        ButterKnife.bind(this, itemView);
    }

    public void setTvItemTypeValue(String content){
        tvItemTypeValue.setText(content);
    }

    public void setTvOpenOrdersInvoices(String content){
        tvOpenOrdersInvoices.setText(content);
    }

    public void setTvApprovedInvoices(String content){
        tvApprovedInvoices.setText(content);
    }

    public void setTvRemaining(String content){
        tvRemaining.setText(content);
    }
}
