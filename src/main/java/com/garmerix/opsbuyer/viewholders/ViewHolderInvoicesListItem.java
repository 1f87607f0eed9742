/*
 * Backs one swipeable row of the invoices list, showing property, supplier, order number and
 * amount and turning taps into actions. The swipe menu's budget, photo, endorse, approve and
 * reject icons call the holder's InvoiceDecisions with the id parsed from mInvoiceId, while a tap
 * on the row top opens InvoiceDetailActivity. Taps are ignored while the owning fragment is
 * refreshing; otherwise each one ends by reporting the row's layout position to the
 * OnInvoiceItemsSelector. The invoice id and the selector must be set before the first tap.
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
import com.garmerix.opsbuyer.callback.OnInvoiceItemsSelector;
import com.garmerix.opsbuyer.invoice.InvoiceDecisions;
import com.garmerix.opsbuyer.parsing.InvoiceParsing;
import com.garmerix.opsbuyer.parsing.OrderInvoiceData;
import com.garmerix.opsbuyer.ui.activities.InvoiceDetailActivity;
import com.garmerix.opsbuyer.ui.fragments.InvoicesFragment;

/**
 * This is the item displayed in the invoices list
 */
public class ViewHolderInvoicesListItem extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.tv_invoices_list_item_property_name)
    TextView mPropertyName;
    @BindView(R.id.tv_invoices_list_item_amount)
    TextView mTotalAmount;
    @BindView(R.id.tv_invoices_list_item_supplier_name)
    TextView mSupplierName;
    @BindView(R.id.tv_invoices_list_item_order_number)
    TextView mOrderNumber;
    @BindView(R.id.swipe_item)
    SwipeLayout mSwipeLayout;
    @BindView(R.id.img_budget)
    ImageView mBudget;
    @BindView(R.id.photo)
    ImageView mPhoto;
    @BindView(R.id.edit)
    ImageView mEndorse;
    @BindView(R.id.check)
    ImageView mApprove;
    @BindView(R.id.delete)
    ImageView mReject;
    @BindView(R.id.item_top)
    View mItemTop;
    /**
     * One per holder, made with the context of the holder's own row.
     */
    public InvoiceDecisions invoiceDecisions;
    /**
     * String form of the invoice id; parsed on each action tap and passed unparsed to the detail
     * screen.
     */
    private String mInvoiceId;
    /**
     * Refreshed from mInvoiceId at the start of each action branch; getInvoiceDataUrl matches
     * against it, so it must be set first.
     */
    private int intInvoiceId;
    /**
     * Must be set before the first tap, because onClick calls it after each action handled outside
     * a refresh.
     */
    private OnInvoiceItemsSelector onInvoiceItemsSelector;
    private InvoicesFragment iInvoicesFragment;

    public void setOnInvoiceItemsSelector(OnInvoiceItemsSelector onInvoiceItemsSelector) {
        this.onInvoiceItemsSelector = onInvoiceItemsSelector;
    }

    /**
     * Reads back the text currently shown, as last written by setPropertyName.
     */
    public String getPropertyName() {
        return mPropertyName.getText().toString();
    }

    public void setmInvoiceId(String mInvoiceId) {
        this.mInvoiceId = mInvoiceId;
    }

    public void setPropertyName(String content) {
        mPropertyName.setText(content);
    }

    public void setTotalAmount(String content) {
        mTotalAmount.setText(content);
    }

    public void setSupplierName(String content) {
        mSupplierName.setText(content);
    }

    public void setOrderNumber(String content) {
        mOrderNumber.setText(content);
    }

    /**
     * Only 0 enables the endorse click and only 1 greys the icon and drops the click; any other
     * value leaves it unchanged.
     */
    public void setEndorseView(int canEndorse) {
        if (canEndorse == 0) {
            mEndorse.clearColorFilter();
            mEndorse.setOnClickListener(this);
        } else if (canEndorse == 1) {
            mEndorse.setOnClickListener(null);
            // Alpha 150 with light grey channels tints the icon so it looks disabled, matching the
            // removed listener.
            mEndorse.setColorFilter(Color.argb(150, 200, 200, 200));
        }
    }

    /**
     * The endorse icon gets no listener here; it reacts to taps only after setEndorseView(0) is
     * called.
     */
    public ViewHolderInvoicesListItem(View itemView, InvoicesFragment loader) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        invoiceDecisions = new InvoiceDecisions(itemView.getContext());
        iInvoicesFragment = loader;
        mItemTop.setOnClickListener(this);
        mBudget.setOnClickListener(this);
        mPhoto.setOnClickListener(this);
        mApprove.setOnClickListener(this);
        mReject.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // While refreshing, the whole tap is dropped, including the selector callback below.
        if(!iInvoicesFragment.isRefreshing==true){
            switch (view.getId()) {
                case R.id.img_budget:
                    // Integer.parseInt throws NumberFormatException if mInvoiceId is null or not a
                    // plain integer, so the id must be set before the row is tapped.
                    intInvoiceId = Integer.parseInt(mInvoiceId);
                    invoiceDecisions.startBudgetActivity(intInvoiceId);
                    break;
                case R.id.photo:
                    mSwipeLayout.close(true);
                    // Must come before getInvoiceDataUrl, which looks up the image by this field.
                    intInvoiceId = Integer.parseInt(mInvoiceId);
                    invoiceDecisions.showInvoiceImage(getInvoiceDataUrl());
                    break;
                case R.id.edit:
                    intInvoiceId = Integer.parseInt(mInvoiceId);
                    invoiceDecisions.showEndorseInvoiceDialog(intInvoiceId);
                    mSwipeLayout.close(true);
                    break;
                case R.id.check:
                    intInvoiceId = Integer.parseInt(mInvoiceId);
                    invoiceDecisions.showApproveInvoiceDialog(intInvoiceId);
                    mSwipeLayout.close(true);
                    break;
                case R.id.delete:
                    intInvoiceId = Integer.parseInt(mInvoiceId);
                    invoiceDecisions.showRejectInvoiceDialog(intInvoiceId, "");
                    mSwipeLayout.close(true);
                    break;
                case R.id.item_top:
                    // The id is passed as the original string under the INVOICEID key, so this
                    // branch does not parse it.
                    Intent intent = new Intent(view.getContext(), InvoiceDetailActivity.class);
                    intent.putExtra("INVOICEID", mInvoiceId);
                    view.getContext().startActivity(intent);
                    break;



            }
            // Runs after whichever branch handled the tap.
            onInvoiceItemsSelector.itemSelected(getLayoutPosition());
        }
    }

    /**
     * Scans the whole shared InvoiceParsing.Invoice list and keeps the last match: with entries
     * whose invoiceid is 5, 7, 5 and intInvoiceId 5 it returns the third entry's imgurl, and it
     * returns null when nothing matches or the list is empty.
     */
    private String getInvoiceDataUrl() {
        String imgurl = null;
        for (OrderInvoiceData invoiceData :
                InvoiceParsing.Invoice) {
            if (invoiceData.invoiceid == intInvoiceId) {
                imgurl = invoiceData.imgurl;
            }
        }
        return imgurl;
    }


}
