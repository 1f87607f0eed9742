/*
 * Shows one line item of an order detail with the same eight fields as the invoice detail line
 * item, each set as a ready string after the constructor has bound the TextViews from order_detail
 * ids.
 */
package com.garmerix.opsbuyer.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmerix.opsbuyer.R;

public class ViewHolderOrderDetailLineItem extends RecyclerView.ViewHolder {

    /**
     * Like its invoice counterpart, this id has a capital L and must match the layout exactly.
     */
    @BindView(R.id.order_detail_Line_item_title)
    TextView mItemTitle;
    @BindView(R.id.order_detail_line_item_amount)
    TextView mTotalPrice;
    @BindView(R.id.order_detail_line_item_sku_text)
    TextView mSku;
    @BindView(R.id.order_detail_line_item_property_text)
    TextView mProperty;
    @BindView(R.id.order_detail_line_item_gl_code_text)
    TextView mGLCode;
    @BindView(R.id.order_detail_line_item_qty_text)
    TextView mQty;
    @BindView(R.id.order_detail_line_item_unit_text)
    TextView mUnit;
    @BindView(R.id.order_detail_line_item_project_text)
    TextView mProject;


    public void setItemTitle(String content){
        mItemTitle.setText(content);
    }

    /**
     * Writes into the amount view; no parsing or formatting happens here.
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

    public ViewHolderOrderDetailLineItem(View itemView) {
        super(itemView);
        // Fills all eight fields; calling a setter before this would dereference null.
        ButterKnife.bind(this, itemView);
    }
}
