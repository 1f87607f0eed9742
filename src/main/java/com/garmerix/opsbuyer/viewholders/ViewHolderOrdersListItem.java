/*
 * Holds one row of the orders list: ButterKnife fills the view fields, the setters put order text
 * on screen, and taps on the row body or the swipe-revealed icons go on to OrderDecisions or to
 * the order detail screen. Each tap handler passes mOrderId, so setOrderId is expected before the
 * row can be clicked. setOnOrderItemsSelector must also be called, because onClick reports the
 * row's position to it after every accepted tap. All taps are dropped while the owning fragment
 * reports isRefreshing.
 */
package com.garmerix.opsbuyer.viewholders;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.callback.OnOrderItemsSelector;
import com.garmerix.opsbuyer.order.OrderDecisions;
import com.garmerix.opsbuyer.parsing.InvoiceParsing;
import com.garmerix.opsbuyer.parsing.OrderInvoiceData;
import com.garmerix.opsbuyer.ui.activities.OrderDetailActivity;
import com.garmerix.opsbuyer.ui.fragments.OrdersFragment;

public class ViewHolderOrdersListItem extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.tv_orders_list_item_property_name)
    TextView mPropertyName;

    @BindView(R.id.tv_orders_list_item_amount)
    TextView mTotalAmount;

    @BindView(R.id.tv_orders_list_item_supplier_name)
    TextView mSupplierName;

    @BindView(R.id.tv_orders_list_item_order_number)
    TextView mOrderNumber;

    @BindView(R.id.orders_swipe_item)
    SwipeLayout mSwipLayout;

    @BindView(R.id.orders_budget)
    ImageView mBudget;

    @BindView(R.id.orders_edit)
    ImageView mEndorse;

    @BindView(R.id.orders_check)
    ImageView mApprove;

    @BindView(R.id.orders_delete)
    ImageView mReject;

    @BindView(R.id.orders_item_top)
    View mItemTop;

    /**
     * Told the layout position after each accepted tap; if left null, the first accepted tap would
     * throw a NullPointerException.
     */
    private OnOrderItemsSelector mOnOrderItemsSelector;
    private String mOrderId;

    private OrdersFragment mOrdersFragment;

    private int intOrderId;

    public OrderDecisions orderDecisions;

    /**
     * Views are bound before any listener is set, since the fields stay null until then. The
     * endorse icon is not wired here; it only gets a listener through setEndorseView(0).
     */
    public ViewHolderOrdersListItem(View view, OrdersFragment ordersFragment) {
        super(view);
        ButterKnife.bind(this, view);
        orderDecisions=new OrderDecisions(view.getContext());
        mOrdersFragment = ordersFragment;
        mItemTop.setOnClickListener(this);
        mBudget.setOnClickListener(this);
        mApprove.setOnClickListener(this);
        mReject.setOnClickListener(this);
    }

    public void setOnOrderItemsSelector(OnOrderItemsSelector onOrderItemsSelector) {
        this.mOnOrderItemsSelector = onOrderItemsSelector;
    }

    public void setOrderId(String orderId) {
        this.mOrderId = orderId;
    }

    public void setPropertyName(String n) {
        mPropertyName.setText(n);
    }

    public void setTotalAmount(String n) {
        mTotalAmount.setText(n);
    }

    public void setSupplierName(String n) {
        mSupplierName.setText(n);
    }

    public void setOrderNumber(String n) {
        mOrderNumber.setText(n);
    }

    /**
     * 0 clears the grey tint and makes the icon clickable, and 1 removes the listener and greys
     * the icon. Any other value changes nothing, so a reused row keeps its previous endorse state.
     */
    public void setEndorseView(int n) {
        if (n == 0) {
            mEndorse.clearColorFilter();
            mEndorse.setOnClickListener(this);
        } else if (n == 1) {
            mEndorse.setOnClickListener(null);

            // Alpha 150 keeps the icon partly visible as a disabled cue; binding with 0 clears it.
            mEndorse.setColorFilter(Color.argb(150, 200, 200, 200));
        }
    }


    @Override
    public void onClick(View v) {

        // Checked first so that no dialog, activity or selector callback fires while a refresh is
        // running.
        if (!mOrdersFragment.isRefreshing) {
            switch (v.getId()) {
                case R.id.orders_budget:
                    orderDecisions.startBudgetActivity(mOrderId);
                    break;
                case R.id.orders_item_top:
                    Intent detailsActivity = new Intent(v.getContext(), OrderDetailActivity.class);
                    detailsActivity.putExtra("ORDERID", mOrderId);
                    v.getContext().startActivity(detailsActivity);
                    break;
                case R.id.orders_edit:
                    orderDecisions.showEndorseOrderDialog(mOrderId);
                    // Closing with animation after the dialog is shown puts the row back in its
                    // unswiped state.
                    mSwipLayout.close(true);
                    break;
                case R.id.orders_check:
                    orderDecisions.showApproveOrderDialog(mOrderId);
                    mSwipLayout.close(true);
                    break;
                case R.id.orders_delete:
                    orderDecisions.showRejectOrderDialog(mOrderId,"");
                    mSwipLayout.close(true);
                    break;
            }
            // Reached for every clicked id, matched by the switch or not, as long as no refresh is
            // running.
            mOnOrderItemsSelector.itemSelected(this.getLayoutPosition());
        }
    }

    /**
     * Looks up the image URL whose invoice id equals intOrderId. The loop never breaks, so with
     * duplicate ids the last entry wins, and the result is null when nothing matches or the list
     * is empty.
     */
    private String getInvoiceDataUrl() {
        String imgUrl = null;
        for (OrderInvoiceData invoiceData : InvoiceParsing.Invoice) {
            if (invoiceData.invoiceid == intOrderId) {
                imgUrl = invoiceData.imgurl;
            }
        }
        return imgUrl;
    }
}
