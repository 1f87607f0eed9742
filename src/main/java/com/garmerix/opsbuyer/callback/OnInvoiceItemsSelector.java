/*
 * Callback reporting the list position of a selected invoice item.
 */
package com.garmerix.opsbuyer.callback;

public interface OnInvoiceItemsSelector {
    public void itemSelected(int position);
}
