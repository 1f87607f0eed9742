/*
 * Runs an invoice-list request on an AsyncTask and reports back through a stored listener.
 * getInvoicesList saves the listener in a field and then starts the task, whose onPostExecute
 * calls onSuccess on the main thread.
 */
package com.garmerix.opsbuyer.interactor;

import android.os.AsyncTask;

import com.garmerix.opsbuyer.callback.IInvoicesListFinishListener;
import com.garmerix.opsbuyer.callback.IInvoicesListInteractor;
import com.garmerix.opsbuyer.parsing.InvoiceParsing;

public class InvoicesListInteractor extends NetworkInteractor implements IInvoicesListInteractor {

    private IInvoicesListFinishListener iInvoicesListFinishListener;

    @Override
    public void getInvoicesList(IInvoicesListFinishListener onFinishedListener,
                                String apiCall) {

        // The listener must be set before execute because the task reads this field when it
        // finishes. A second call replaces it, so an earlier task would notify the newer listener.
        this.iInvoicesListFinishListener = onFinishedListener;
        new InvoiceTask().execute(apiCall);

    }


    private class InvoiceTask extends AsyncTask<String, Void, Void> {


        @Override
        protected Void doInBackground(String... params) {

            InvoiceParsing invoiceParsingobj = new InvoiceParsing();
            String str = params[0];

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            iInvoicesListFinishListener.onSuccess();

        }
    }


}
