/*
 * Binds order line items to a RecyclerView with a single row layout, one row per
 * OrderInvoiceSublistData in the list given to the constructor. The fields are shown as received,
 * and the subtotal text only gets a leading dollar sign instead of being parsed and formatted.
 */
package com.garmerix.opsbuyer.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.parsing.OrderInvoiceSublistData;
import com.garmerix.opsbuyer.viewholders.ViewHolderOrderDetailLineItem;

import java.text.NumberFormat;
import java.util.ArrayList;

public class OrderDetailLineItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Both the item count and the binding read from this list, which is the constructor's own list
     * object.
     */
    private ArrayList<OrderInvoiceSublistData> mOrderLineItems;
    public OrderDetailLineItemListAdapter(ArrayList<OrderInvoiceSublistData> orderLineItems) {
        this.mOrderLineItems = orderLineItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // There is only one row type, so viewType is ignored.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_order_details_line_item, parent, false);
        return new ViewHolderOrderDetailLineItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderInvoiceSublistData orderInvoiceSublistData = this.mOrderLineItems.get(position);
        ViewHolderOrderDetailLineItem viewHolderItem = (ViewHolderOrderDetailLineItem) holder;
        viewHolderItem.setItemTitle(orderInvoiceSublistData.productname);
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        // The subtotal string is prefixed as it stands. For example, "1,234.50" shows as
        // "$1,234.50". Since nothing is parsed, non-numeric text does not throw, and a null
        // subtotal shows as "$null".
        viewHolderItem.setItemTotalPrice("$" + orderInvoiceSublistData.subtotal);
        viewHolderItem.setItemSku(orderInvoiceSublistData.sku);
        viewHolderItem.setItemProperty(orderInvoiceSublistData.propertyname);
        viewHolderItem.setItemGLCode(orderInvoiceSublistData.glcode);
        viewHolderItem.setItemQty(orderInvoiceSublistData.quantity);
        viewHolderItem.setItemUnit(orderInvoiceSublistData.unit);
        viewHolderItem.setItemProject(orderInvoiceSublistData.projectcode);
    }



    @Override
    public int getItemCount() {
        return mOrderLineItems.size();
    }
}
