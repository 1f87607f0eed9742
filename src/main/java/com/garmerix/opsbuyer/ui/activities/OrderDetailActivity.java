/*
 * Shows one order chosen by its ORDERID extra. The header fields come from the matching entry of
 * OrderParsing.Order, and the line items are fetched from the server with the stored SID. The four
 * icons hand the order id, and for rejection the notes text, to OrderDecisions. OrderDecisions
 * confirms and sends the decision and can close this screen once its message is dismissed.
 */
package com.garmerix.opsbuyer.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.adapters.OrderDetailLineItemListAdapter;
import com.garmerix.opsbuyer.network.ApiBuilder;
import com.garmerix.opsbuyer.order.OrderDecisions;
import com.garmerix.opsbuyer.parsing.OrderInvoiceData;
import com.garmerix.opsbuyer.parsing.OrderParsing;
import com.garmerix.opsbuyer.parsing.OrderSublistParsing;

import java.text.NumberFormat;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One order of the orders page: its header, its line items and the decision icons.
 */
public class OrderDetailActivity extends HidingStatusBarActivity implements View.OnClickListener {

    TextView mPropertyName;
    TextView mSupplierNme;
    TextView mSubDate;
    TextView mInvoiceID;
    TextView mTotalCost;
    TextView mShipping;
    TextView mTax;
    EditText detailNotes;
    ImageView btnBudget;
    ImageView btnEndorse;
    ImageView btnApprove;
    ImageView btnReject;

    private String mOrderId;
    private OrderDecisions orderDecisions;
    private RecyclerView mLineItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // ButterKnife fills the view fields that the header code and the listeners below use.
        ButterKnife.bind(this);

        mOrderId = getIntent().getStringExtra("ORDERID");
        // Created with this activity, so OrderDecisions shows its snackbar here and can finish
        // this screen afterwards.
        orderDecisions = new OrderDecisions(this);

        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        // Ids are compared as strings; with no match the header keeps its layout text, and with
        // duplicate ids the last match wins.
        for (OrderInvoiceData order : OrderParsing.Order) {
            if (order.workorderoid.equals(mOrderId)) {
                mPropertyName.setText(order.propertyname);
                mSupplierNme.setText(order.suppliername);
                mSubDate.setText(order.date);
                mInvoiceID.setText("Order #" + order.workorderoid);
                mTotalCost.setText(formatter.format(order.totalamount));
                mShipping.setText("Shipping: " + formatter.format(order.shippingcost));
                mTax.setText("Tax: " + formatter.format(order.tax));
            }
        }
        // OrderDecisions opens this screen with focusOnNotes when a rejection has no notes, so the
        // cursor lands where the reason goes.
        if (getIntent().getBooleanExtra("focusOnNotes", false)) {
            detailNotes.requestFocus();
        }

        btnBudget.setOnClickListener(this);
        btnEndorse.setOnClickListener(this);
        btnApprove.setOnClickListener(this);
        btnReject.setOnClickListener(this);

        mLineItems = (RecyclerView) findViewById(R.id.order_detail_line_items);
        mLineItems.setLayoutManager(new LinearLayoutManager(this));
        loadLineItems();
    }

    private void loadLineItems() {
        String sid = getSharedPreferences("myprefs", Context.MODE_PRIVATE).getString("SID", "");
        Call<ResponseBody> call = new ApiBuilder().apiServiceResponseBody(this).getOrderDetails(sid, mOrderId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 200 fills the line items; other codes and failures show nothing.
                if (response.code() == 200) {
                    OrderSublistParsing parsing = new OrderSublistParsing();
                    mLineItems.setAdapter(new OrderDetailLineItemListAdapter(
                            parsing.connectparseordersublist(response.body().byteStream())));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_detail_budget:
                orderDecisions.startBudgetActivity(mOrderId);
                break;
            case R.id.order_detail_edit:
                orderDecisions.showEndorseOrderDialog(mOrderId);
                break;
            case R.id.order_detail_check:
                orderDecisions.showApproveOrderDialog(mOrderId);
                break;
            case R.id.order_detail_delete:
                // Notes are read at tap time; empty notes make OrderDecisions ask for a reason
                // instead of sending.
                orderDecisions.showRejectOrderDialog(mOrderId, detailNotes.getText().toString());
                break;
        }
    }
}
