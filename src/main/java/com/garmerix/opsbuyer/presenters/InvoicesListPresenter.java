/*
 * Starts an invoice list fetch through an interactor and refreshes the invoices view when the
 * interactor reports back. loadData hands this presenter to the interactor as its finish listener,
 * along with the URL. Later, onLoad or onSuccess triggers the view's list update, and the loaded
 * string itself is not read here.
 */
package com.garmerix.opsbuyer.presenters;

import android.content.Context;
import android.util.Log;

import com.garmerix.opsbuyer.callback.IInvoicesFragment;
import com.garmerix.opsbuyer.callback.IInvoicesListFinishListener;
import com.garmerix.opsbuyer.callback.IInvoicesListInteractor;
import com.garmerix.opsbuyer.interactor.InvoicesListInteractor;
import com.garmerix.opsbuyer.parsing.InvoiceParsing;

public class InvoicesListPresenter implements IInvoicesListFinishListener {

    private IInvoicesFragment view;
    IInvoicesListInteractor iInvoicesListInteractor;

    public InvoicesListPresenter(IInvoicesFragment view) {
        this.view = view;
        iInvoicesListInteractor = new InvoicesListInteractor();
    }


    @Override
    public void onLoad(String value) {
        view.updateList();
    }
    @Override
    public void onSuccess() {
        view.updateList();
    }

    @Override
    public void  onError(){

    }
    public void loadData(String url, Context context){
        iInvoicesListInteractor.getInvoicesList(this, url);
        InvoiceParsing invoiceParsing = new InvoiceParsing();
        Log.d("Url from presenter:",url);
    }

}
