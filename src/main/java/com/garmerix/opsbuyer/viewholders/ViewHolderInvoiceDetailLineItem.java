/*
 * Shows one line item of an invoice detail: title, total price, SKU, property, GL code, quantity,
 * unit and project. Each setter writes a ready string into its own view after the constructor
 * binds the eight TextViews.
 */
package com.garmerix.opsbuyer.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmerix.opsbuyer.R;

public class ViewHolderInvoiceDetailLineItem extends RecyclerView.ViewHolder {

    /**
     * The id spells Line with a capital L, unlike the other ids here, and it must match the layout
     * exactly.
     */
    @BindView(R.id.invoices_detail_Line_item_title)
    TextView mItemTitle;
    @BindView(R.id.invoices_detail_line_item_amount)
    TextView mTotalPrice;
    @BindView(R.id.invoices_detail_line_item_sku_text)
    TextView mSku;
    @BindView(R.id.invoices_detail_line_item_property_text)
    TextView mProperty;
    @BindView(R.id.invoices_detail_line_item_gl_code_text)
    TextView mGLCode;
    @BindView(R.id.invoices_detail_line_item_qty_text)
    TextView mQty;
    @BindView(R.id.invoices_detail_line_item_unit_text)
    TextView mUnit;
    @BindView(R.id.invoices_detail_line_item_project_text)
    TextView mProject;


    public void setItemTitle(String content){
        mItemTitle.setText(content);
    }

    /**
     * Writes to the amount view; the caller supplies any currency formatting.
     */
    public void setItemTotalPrice(String content){
        mTotalPrice.setText(content);
    }


    public void setItemSku(String content){
        mSku.setText(content);
    }

    public void setItemProperty(String content){
        mProperty.setText(content);
    }

    public void setItemGLCode(String content){
        mGLCode.setText(content);
    }

    public void setItemQty(String content){
        mQty.setText(content);
    }

    public void setItemUnit(String content){
        mUnit.setText(content);
    }

    public void setItemProject(String content){
        mProject.setText(content);
    }

    public ViewHolderInvoiceDetailLineItem(View itemView) {
        super(itemView);
        // Setters called before this binding would dereference null fields.
        ButterKnife.bind(this, itemView);
    }
}
