/*
 * Callback reporting the list position of a selected order item.
 */
package com.garmerix.opsbuyer.callback;

public interface OnOrderItemsSelector {
    public void itemSelected(int position);
}
