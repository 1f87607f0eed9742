/*
 * Shows orders in one list that also holds date header entries, and reuses the invoice list's
 * header layout and holder for the headers. An entry whose workorderoid equals "HEADER" becomes a
 * header showing its date, and any other entry becomes a swipeable order row. getItemViewType
 * relies on isPositionHeader, onCreateViewHolder builds the matching holder, and onBindViewHolder
 * fills it from the same entry. Order holders receive the fragment when created and this adapter
 * as their selection listener on each bind.
 */
package com.garmerix.opsbuyer.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.SwipeLayout;
import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.callback.OnOrderItemsSelector;
import com.garmerix.opsbuyer.parsing.OrderInvoiceData;
import com.garmerix.opsbuyer.ui.fragments.OrdersFragment;
import com.garmerix.opsbuyer.viewholders.InvoicesListViewHolderHeader;
import com.garmerix.opsbuyer.viewholders.ViewHolderOrdersListItem;

import java.text.NumberFormat;
import java.util.ArrayList;

public class OrdersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements OnOrderItemsSelector
{
    /**
     * These ids link getItemViewType to onCreateViewHolder; any other value reaches the exception.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Header and order entries share this list, so every position, header or not, is one element
     * of it.
     */
    private ArrayList<OrderInvoiceData> mOrders;
    private OrdersFragment mOrdersFragment;

    public OrdersListAdapter(ArrayList<OrderInvoiceData> dataList, OrdersFragment fragment)
    {
        this.mOrders = dataList;
        this.mOrdersFragment = fragment;
    }

    private boolean isPositionHeader(int position)
    {
        OrderInvoiceData orderData = this.mOrders.get(position);
        // The check is exact and case-sensitive. A null workorderoid throws a NullPointerException
        // while the type is computed.
        if(orderData.workorderoid.equals("HEADER"))
        {
            return true;
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.orders_list_item, parent, false);
            // The order row uses its own ids for the SwipeLayout and its two panels. PullOut mode
            // moves the panel in with the surface, with one panel on the left edge and one on the
            // right.
            SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(R.id.orders_swipe_item);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Left, swipeLayout.findViewById(R.id.orders_bottom_wrapper));
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewById(R.id.orders_bottom_wrapper_2));
            // The fragment is given to the holder once, at creation, and stays with it through
            // recycling.
            return new ViewHolderOrdersListItem(view, this.mOrdersFragment);
        } else if (viewType == TYPE_HEADER) {
            View view = LayoutInflater
                     .from(parent.getContext())
                    .inflate(R.layout.invoices_list_header, parent, false);
            return new InvoicesListViewHolderHeader(view);
        }
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Fetched before the type branch because both branches read it. A header entry supplies
        // only date.
        OrderInvoiceData orderData = mOrders.get(position);
        if (holder instanceof ViewHolderOrdersListItem)
        {
            // The currency format follows the device's default locale.
            NumberFormat formatter = NumberFormat.getCurrencyInstance();
            final ViewHolderOrdersListItem viewHolderItem = (ViewHolderOrdersListItem) holder;
            // The order id and order number are both set from workorderoid; the number shown is
            // cut to 12 characters plus ".." for longer ids.
            viewHolderItem.setOrderId(orderData.workorderoid);
            viewHolderItem.setPropertyName(orderData.propertyname);
            viewHolderItem.setTotalAmount(formatter.format(orderData.totalamount));
            // For example, "WO-000123456789" (15 characters) shows as "WO-000123456..", and an id
            // of exactly 12 characters is shown unchanged.
            viewHolderItem.setOrderNumber(orderData.workorderoid.length() > 12 ? orderData.workorderoid.substring(0, 12) + ".." : orderData.workorderoid);
            viewHolderItem.setSupplierName(orderData.suppliername);
            viewHolderItem.setEndorseView(orderData.canEndorse);

            // Reassigned on every bind so a recycled holder always reports to this adapter.
            viewHolderItem.setOnOrderItemsSelector(this);
        }
        else if (holder instanceof InvoicesListViewHolderHeader) // if the item at this position is a header
        {
            InvoicesListViewHolderHeader viewHolderHeader = (InvoicesListViewHolderHeader) holder;
            viewHolderHeader.setHeader(orderData.date);
        }
    }

    @Override
    public int getItemCount() {
        return  this.mOrders.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    @Override
    public void itemSelected(int position) {

    }
}
