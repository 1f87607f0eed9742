/*
 * Loads the pending invoice approvals from the server and shows them as a list grouped by date. A
 * swipe or a call to getInvoiceData sends the request with the "SID" session value from the
 * "myprefs" preferences. A successful response is parsed into the shared InvoiceParsing.Invoice
 * list. updateList sorts that list newest first, puts a date header before each run of invoices
 * with the same date, and hands the result to an InvoicesListAdapter. Each request path ends by
 * dismissing the progress dialog and stopping the refresh spinner.
 */
package com.garmerix.opsbuyer.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.adapters.InvoicesListAdapter;
import com.garmerix.opsbuyer.callback.IInvoicesFragment;
import com.garmerix.opsbuyer.network.ApiBuilder;
import com.garmerix.opsbuyer.network.ApiService;
import com.garmerix.opsbuyer.parsing.InvoiceParsing;
import com.garmerix.opsbuyer.parsing.OrderInvoiceData;
import com.garmerix.opsbuyer.ui.activities.BudgetActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvoicesFragment extends Fragment implements IInvoicesFragment {

    public static final String TAG = "InvoicesFragment";

    /**
     * Inflated only on the first onCreateView and reused when the view is created again, so views
     * and their state carry over between creations.
     */
    private View mView = null;

    /**
     * Set by ButterKnife.bind in onCreateView and cleared again by unbind; it is null outside that
     * window.
     */
    RecyclerView mInvoicesListView;

    /**
     * Replaced by a new dialog on each showProgress call. Only updateList and onFailure dismiss
     * it.
     */
    public ProgressDialog progress;

    private SharedPreferences myprefs;

    /**
     * After a successful load this is the same list object as InvoiceParsing.Invoice, so sorting
     * and reversing it here also reorders that shared list.
     */
    private ArrayList<OrderInvoiceData> invoices;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set when a swipe starts a refresh and cleared when the request succeeds or fails.
     */
    public boolean isRefreshing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.layout_invoices_list, container, false);

        }
        // Must run before the listener below, because swipeRefreshLayout is null until the binding
        // fills it in.
        ButterKnife.bind(this, mView);

        myprefs = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);

        swipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                // A swipe reloads from the server. The success and failure callbacks turn the
                // spinner off.
                getInvoiceData();
            }
        });

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpListView();
    }



    /**
     * Shows a blocking progress dialog, then queues the request asynchronously. Retrofit on
     * Android delivers the callbacks on the main thread, so they may touch views directly.
     */
    public void getInvoiceData() {
        showProgress();
        ApiService service = new ApiBuilder().apiServiceResponseBody(getActivity());
        // An empty session id is sent when no login has stored "SID".
        String sid = myprefs.getString("SID", "");
        Call<ResponseBody> call = service.getInvoiceApprovals(sid);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The response can arrive after the fragment has left its activity. Returning here
                // avoids using a null context and views that are gone.
                if (getActivity() == null) {
                    return;
                }
                int code = response.code();
                if (code == 200) {
                    InvoiceParsing invoiceParsing = new InvoiceParsing();
                    invoiceParsing.connectparseinvoice(response.body().byteStream(), getContext(), false);
                    // The parser leaves its result in a static field rather than returning it, so
                    // this reads the list the parse just filled.
                    invoices = InvoiceParsing.Invoice;
                    updateList();

                    //Stop refresh animation
                    swipeRefreshLayout.setRefreshing(false);
                    isRefreshing = false;
                } else {
                    // A non-200 status, such as 401 or 500, takes the same path as a network
                    // error: a toast, then the dialog and spinner are cleared.
                    onFailure(call, new Throwable(response.message()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), "Unable to get invoice data.", Toast.LENGTH_LONG).show();
                if(progress.isShowing()) {
                    progress.dismiss();
                }
                //stop refresh
                swipeRefreshLayout.setRefreshing(false);
                isRefreshing = false;
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void startBudgetActivity(int position) {
        Log.d("item number", String.valueOf(position));
        Intent intent = new Intent(getActivity(), BudgetActivity.class);
        startActivity(intent);
    }

    @Override
    public RecyclerView getListView() {
        return mInvoicesListView;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    private class getInvoiceDataTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            String invoiceURL = params[0];
            InvoiceParsing invoiceParsing = new InvoiceParsing();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            invoices = InvoiceParsing.Invoice;
            updateList();

            swipeRefreshLayout.setRefreshing(false);
            isRefreshing = false;
        }
    }

    /**
     * For an empty list the adapter is left as it was, so the previous rows stay on screen, but
     * the dialog is still dismissed.
     */
    public void updateList() {
        if (invoices.size() > 0) {
            Collections.sort(invoices, new Comparator<OrderInvoiceData>() {
                public int compare(OrderInvoiceData o1, OrderInvoiceData o2) {
                    // Equal references, including two null dates, compare as 0 without calling
                    // compareTo.
                    if (o1.sortDate == o2.sortDate) {
                        return 0;
                    }
                    return o1.sortDate.compareTo(o2.sortDate);
                }
            });
            // An ascending sort followed by a reverse gives newest first. For example, sortDates
            // 1, 3, 2 become 3, 2, 1.
            Collections.reverse(invoices);

            final ArrayList<OrderInvoiceData> invoiceList = new ArrayList<OrderInvoiceData>();
            String currentDate = "";
            // A header is added whenever the date differs from the row before it. For dates A, A,
            // B the rows are HEADER(A), a1, a2, HEADER(B), b1. The same date seen again after a
            // different one gets a second header.
            for(OrderInvoiceData _invoice : invoices)
            {
                if( !_invoice.date.equals(currentDate) ) {
                    invoiceList.add(new OrderInvoiceData("HEADER", 0, null, null, _invoice.date, null, null, null, null, null, 0));
                    currentDate = _invoice.date;
                }
                invoiceList.add(_invoice);
            }

            InvoicesListAdapter listAdapter = new InvoicesListAdapter(this, invoiceList);
            mInvoicesListView.setAdapter(listAdapter);
        }

        // The null check covers updateList being reached before any showProgress call has created
        // the dialog.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    private void setUpListView() {
        // Fixed size lets RecyclerView skip remeasuring itself when the adapter contents change.
        mInvoicesListView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mInvoicesListView.setLayoutManager(layoutManager);
    }

    private void showProgress() {
        progress = new ProgressDialog(getContext());
        progress.setTitle("Loading Invoices");
        progress.setMessage("Wait while loading...");
        // Back still cancels it because setCancelable(false) is set as well.
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.show();
    }
}
