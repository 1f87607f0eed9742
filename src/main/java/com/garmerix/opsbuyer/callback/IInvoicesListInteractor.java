/*
 * Interactor contract: fetch the invoices list at a URL, reporting through the listener.
 */
package com.garmerix.opsbuyer.callback;

public interface IInvoicesListInteractor {
    void getInvoicesList(IInvoicesListFinishListener listener, String invoicesListUrl);
}
