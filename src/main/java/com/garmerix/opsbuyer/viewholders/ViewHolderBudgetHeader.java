/*
 * Holds the header TextView of a budget list and sets its text; the constructor must bind the view
 * before setTvHeader is used.
 */
package com.garmerix.opsbuyer.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmerix.opsbuyer.R;

public class ViewHolderBudgetHeader extends RecyclerView.ViewHolder {


    @BindView(R.id.tv_budget_header)
    TextView tvHeader;


    public ViewHolderBudgetHeader(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Takes the text itself, not a TextView, unlike the same-named setter in the invoices header.
     */
    public void setTvHeader(String content){
        tvHeader.setText(content);
    }
}
