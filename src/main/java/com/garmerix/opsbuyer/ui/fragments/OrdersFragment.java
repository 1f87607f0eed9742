/*
 * Loads the pending order approvals from the server and shows them newest first, with a date
 * header before each run of orders on the same date. A swipe or a call to getOrderData sends the
 * "SID" session value from the "myprefs" preferences. A successful response is parsed into the
 * shared OrderParsing.Order list, which updateList reverses and turns into an OrdersListAdapter.
 * Failures and non-200 replies show a toast. Each request path ends by dismissing the progress
 * dialog and stopping the refresh spinner.
 */
package com.garmerix.opsbuyer.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.adapters.OrdersListAdapter;
import com.garmerix.opsbuyer.network.ApiBuilder;
import com.garmerix.opsbuyer.network.ApiService;
import com.garmerix.opsbuyer.parsing.OrderInvoiceData;
import com.garmerix.opsbuyer.parsing.OrderParsing;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrdersFragment extends BaseFragment {

    /**
     * Inflated only on the first onCreateView and reused when the view is created again.
     */
    private View view = null;

    RecyclerView mOrdersListView;

    public ProgressDialog progress;

    private SharedPreferences myprefs;

    /**
     * The same list object as OrderParsing.Order after a load, so the in-place reverse in
     * updateList also changes that shared list.
     */
    private ArrayList<OrderInvoiceData> orders;

    SwipeRefreshLayout swipeRefreshLayout;

    public boolean isRefreshing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.layout_orders_list, container, false);
        }
        // Fills mOrdersListView and swipeRefreshLayout, which must happen before the refresh
        // listener is set below.
        ButterKnife.bind(this, view);

        myprefs = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);

        swipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                getOrderData();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpListView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Creates a new progress dialog, then queues the request. Retrofit on Android runs the
     * callbacks on the main thread.
     */
    public void getOrderData() {
        showProgress();
        ApiService service = new ApiBuilder().apiServiceResponseBody(getActivity());
        String sid = myprefs.getString("SID", "");
        Call<ResponseBody> call = service.getOrderApprovals(sid);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The reply may arrive after the fragment is detached. Returning early avoids a
                // null context and views that are gone.
                if (getActivity() == null) {
                    return;
                }
                int code = response.code();
                if (code == 200) {
                    OrderParsing orderParsing = new OrderParsing();
                    orderParsing.connectparseorder(response.body().byteStream(), getContext(), false);
                    // The parse result is read from a static field on OrderParsing, not returned.
                    orders = OrderParsing.Order;
                    updateList();

                    //Stop refresh animation
                    swipeRefreshLayout.setRefreshing(false);
                    isRefreshing = false;
                } else {
                    // Non-200 replies are handled as failures with the status message, which leads
                    // to a toast and clearing of the dialog and spinner.
                    onFailure(call, new Throwable(response.message()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), "Unable to get order data.", Toast.LENGTH_LONG).show();
                // progress is always set here, because showProgress runs before the request is
                // queued.
                if(progress.isShowing()) {
                    progress.dismiss();
                }
                //stop refresh
                swipeRefreshLayout.setRefreshing(false);
                isRefreshing = false;
            }
        });
    }

    private void updateList()
    {
        // With no orders the previous adapter stays in place and only the dialog is dismissed.
        if (orders.size() > 0) {
            // The list is reversed but not sorted, so newest first holds only if the parser
            // returns orders oldest first. For example, parsed order 1, 2, 3 is shown as 3, 2, 1.
            Collections.reverse(orders);

            ArrayList<OrderInvoiceData> ordersList = new ArrayList<OrderInvoiceData>();
            String currentDate = "";
            for(OrderInvoiceData _order : orders)
            {
                // A header is added each time the date changes from the row before. For dates A,
                // B, B the rows are HEADER(A), a1, HEADER(B), b1, b2.
                if( !_order.date.equals(currentDate) ) {
                    ordersList.add(new OrderInvoiceData("HEADER", 0, null, null, _order.date, null, null, null, null, null, 0));
                    currentDate = _order.date;
                }
                ordersList.add(_order);
            }
            OrdersListAdapter listAdapter = new OrdersListAdapter(ordersList, this);
            mOrdersListView.setAdapter(listAdapter);
        }

        // This has no null check. It relies on getOrderData having created the dialog before any
        // call here.
        if (progress.isShowing()) {
            progress.dismiss();
        }
    }

    private void setUpListView() {
        // Fixed size lets RecyclerView skip remeasuring itself when the adapter contents change.
        mOrdersListView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mOrdersListView.setLayoutManager(layoutManager);
    }

    private void showProgress() {
        progress = new ProgressDialog(getContext());
        progress.setTitle("Loading Orders");
        progress.setMessage("Wait while loading...");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.show();
    }
}
