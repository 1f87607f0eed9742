/*
 * Callback receiving a loaded invoices list as a string, or error and success signals.
 */
package com.garmerix.opsbuyer.callback;

public interface IInvoicesListFinishListener {
    void onLoad(String invoicesList);

    void onError();

    void onSuccess();
}
