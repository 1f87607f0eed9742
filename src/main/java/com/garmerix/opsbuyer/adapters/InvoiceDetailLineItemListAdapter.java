/*
 * Binds invoice line items to a RecyclerView with a single row layout, one row per
 * OrderInvoiceSublistData in the list given to the constructor. Each row shows the product name,
 * sku, property, GL code, quantity, unit and project code as received, plus the subtotal reparsed
 * and shown as local currency.
 */
package com.garmerix.opsbuyer.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.parsing.OrderInvoiceSublistData;
import com.garmerix.opsbuyer.viewholders.ViewHolderInvoiceDetailLineItem;

import java.text.NumberFormat;
import java.util.ArrayList;

public class InvoiceDetailLineItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The constructor's list object itself is kept, and both the item count and the binding read
     * from it.
     */
    private ArrayList<OrderInvoiceSublistData> InvoiceLineItems;
    public InvoiceDetailLineItemListAdapter(ArrayList<OrderInvoiceSublistData> invoiceLineItems) {
        this.InvoiceLineItems = invoiceLineItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // There is only one row type, so viewType is not consulted.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_invoice_details_line_item, parent, false);
        return new ViewHolderInvoiceDetailLineItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderInvoiceSublistData orderInvoiceSublistData = this.InvoiceLineItems.get(position);
        ViewHolderInvoiceDetailLineItem viewHolderItem = (ViewHolderInvoiceDetailLineItem) holder;
        viewHolderItem.setItemTitle(orderInvoiceSublistData.productname);
        // getCurrencyInstance follows the device's default locale, so the symbol and separators
        // depend on device settings.
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        String subTotal= orderInvoiceSublistData.subtotal;
        // Grouping commas are stripped because Double.parseDouble rejects them. For example,
        // "1,234.50" becomes "1234.50" and shows as $1,234.50 in a US locale. A null or
        // non-numeric subtotal throws during binding.
        subTotal= subTotal.replace(",","");
        String priceInDesiredFormat= formatter.format(Double.parseDouble(subTotal));
        viewHolderItem.setItemTotalPrice(priceInDesiredFormat);
        viewHolderItem.setItemSku(orderInvoiceSublistData.sku);
        viewHolderItem.setItemProperty(orderInvoiceSublistData.propertyname);
        viewHolderItem.setItemGLCode(orderInvoiceSublistData.glcode);
        viewHolderItem.setItemQty(orderInvoiceSublistData.quantity);
        viewHolderItem.setItemUnit(orderInvoiceSublistData.unit);
        viewHolderItem.setItemProject(orderInvoiceSublistData.projectcode);
    }

    @Override
    public int getItemCount() {
        return InvoiceLineItems.size();
    }
}
