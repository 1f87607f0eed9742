/*
 * Holds the one TextView of an invoices-list header row; the constructor binds it through
 * ButterKnife, and setHeader and both getters act on that same field.
 */
package com.garmerix.opsbuyer.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmerix.opsbuyer.R;

public class InvoicesListViewHolderHeader extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tv_invoices_list_header)
        TextView tvHeader;

    /**
     * Returns the same field as getTvHeader.
     */
    public TextView getmHeader()
    {
        return tvHeader;
    }

    public void setHeader(String header)
    {
        this.tvHeader.setText(header);
    }

    public TextView getTvHeader() {
        return tvHeader;
    }

    public void setTvHeader(TextView tvHeader) {
        this.tvHeader = tvHeader;
    }

    public InvoicesListViewHolderHeader(View itemView) {
            super(itemView);
            // Fills tvHeader from itemView, so calling setHeader before this line would
            // dereference a null field.
            ButterKnife.bind(this, itemView);
        }
    }
