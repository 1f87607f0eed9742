/*
 * Shows invoices in one list that also holds date header entries. An entry whose workorderoid
 * equals "HEADER" is drawn with the header layout and shows only its date, and every other entry
 * becomes a swipeable invoice row. getItemViewType asks isPositionHeader for each position,
 * onCreateViewHolder builds the holder for that type, and onBindViewHolder fills it from the same
 * list entry. Item holders get the fragment when created and this adapter as their selection
 * listener on every bind.
 */
package com.garmerix.opsbuyer.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.SwipeLayout;
import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.callback.OnInvoiceItemsSelector;
import com.garmerix.opsbuyer.parsing.OrderInvoiceData;
import com.garmerix.opsbuyer.ui.fragments.InvoicesFragment;
import com.garmerix.opsbuyer.viewholders.InvoicesListViewHolderHeader;
import com.garmerix.opsbuyer.viewholders.ViewHolderInvoicesListItem;

import java.text.NumberFormat;
import java.util.ArrayList;

public class InvoicesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements OnInvoiceItemsSelector
{
    /**
     * getItemViewType returns only these two ids, and onCreateViewHolder must match them.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Headers and invoices share this one list, so positions and getItemCount include both.
     */
    private ArrayList<OrderInvoiceData> mInvoices;
    private InvoicesFragment iInvoicesFragment;

    public InvoicesListAdapter(InvoicesFragment fragment, ArrayList<OrderInvoiceData> dataList)
    {
        this.iInvoicesFragment = fragment;
        this.mInvoices = dataList;
    }


        @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.invoices_list_item, parent, false);
            // The item layout wraps the row in a SwipeLayout. PullOut mode moves the hidden panel
            // in together with the row surface, and one panel is attached to the left edge and
            // another to the right edge.
            SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_item);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Left, swipeLayout.findViewById(R.id.bottom_wrapper));
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewById(R.id.bottom_wrapper_2));
            // The holder receives the fragment when it is created, so a recycled holder keeps the
            // same fragment.
            return new ViewHolderInvoicesListItem(view, iInvoicesFragment);
        } else if (viewType == TYPE_HEADER) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.invoices_list_header, parent, false);
            return new InvoicesListViewHolderHeader(view);
        }
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

       // The entry is read before the type check because both branches use it. A header entry
       // supplies only its date.
       OrderInvoiceData invoiceData = this.mInvoices.get(position);
        if (holder instanceof ViewHolderInvoicesListItem) {
            ViewHolderInvoicesListItem viewHolderItem = (ViewHolderInvoicesListItem) holder;
           // invoiceid is an int, so it is turned into text for the holder.
           viewHolderItem.setmInvoiceId(Integer.toString(invoiceData.invoiceid));
           viewHolderItem.setPropertyName(invoiceData.propertyname);
           // The total is formatted with the device locale's currency symbol and separators.
           String formattedAmount = NumberFormat.getCurrencyInstance().format(invoiceData.totalamount);
           viewHolderItem.setTotalAmount(formattedAmount);
            viewHolderItem.setOrderNumber(invoiceData.invoiceNumber);
           viewHolderItem.setSupplierName(invoiceData.suppliername);
           viewHolderItem.setEndorseView(invoiceData.canEndorse);
            // The listener is set again on every bind, so a recycled holder always reports to this
            // adapter.
            viewHolderItem.setOnInvoiceItemsSelector(this);

        } else if (holder instanceof InvoicesListViewHolderHeader) { // if the item at this position is a header
            InvoicesListViewHolderHeader viewHolderHeader = (InvoicesListViewHolderHeader) holder;
            viewHolderHeader.setHeader(invoiceData.date);
        }
    }

    @Override
    public int getItemCount() {
        return  this.mInvoices.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position)
    {

        OrderInvoiceData invoiceData = mInvoices.get(position);
        // The match is exact and case-sensitive, so "header" counts as an item. A null
        // workorderoid throws a NullPointerException here.
        if(invoiceData.workorderoid.equals("HEADER")) {
            return true;
        }
        return false;
    }

    @Override
    public void itemSelected(int position) {

    }
}
