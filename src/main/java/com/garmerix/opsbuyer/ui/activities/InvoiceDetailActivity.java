/*
 * Shows one invoice chosen by its INVOICEID extra. The header comes from the already loaded
 * InvoiceParsing.Invoice list, while the line items are fetched from the server and shown in a
 * RecyclerView. The five icons hand the invoice id, the image URL or the notes text to
 * InvoiceDecisions, which carries out the budget, image and decision actions.
 */
package com.garmerix.opsbuyer.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.adapters.InvoiceDetailLineItemListAdapter;
import com.garmerix.opsbuyer.invoice.InvoiceDecisions;
import com.garmerix.opsbuyer.network.ApiBuilder;
import com.garmerix.opsbuyer.parsing.InvoiceParsing;
import com.garmerix.opsbuyer.parsing.InvoiceSublistParsing;
import com.garmerix.opsbuyer.parsing.OrderInvoiceData;

import java.text.NumberFormat;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One invoice of the invoices page: its header, its line items, a notes field and the decision
 * buttons.
 */
public class InvoiceDetailActivity extends HidingStatusBarActivity implements View.OnClickListener {

    /**
     * Parsed from a string extra; Integer.parseInt throws if INVOICEID is missing or not a decimal
     * number.
     */
    private int mInvoiceId;
    /**
     * Stays null if no invoice in the list matched the id.
     */
    private String mImageUrl;
    private EditText mNotes;
    private RecyclerView mLineItems;
    private InvoiceDecisions invoiceDecisions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);

        mInvoiceId = Integer.parseInt(getIntent().getStringExtra("INVOICEID"));
        invoiceDecisions = new InvoiceDecisions(this);

        // Amounts use the device's default locale, e.g. 12.5 shows as "$12.50" in a US locale.
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        // Scans the whole list: with no match the header views keep their layout text, and with
        // duplicate ids the last match wins.
        for (OrderInvoiceData invoice : InvoiceParsing.Invoice) {
            if (invoice.invoiceid == mInvoiceId) {
                ((TextView) findViewById(R.id.invoice_detail_item_property_name)).setText(invoice.propertyname);
                ((TextView) findViewById(R.id.invoice_detail_item_supplier_name)).setText(invoice.suppliername);
                ((TextView) findViewById(R.id.invoice_detail_list_header)).setText(invoice.date);
                ((TextView) findViewById(R.id.invoice_detail_number)).setText("Invoice #" + invoice.workorderoid);
                ((TextView) findViewById(R.id.invoice_detail_item_amount)).setText(formatter.format(invoice.totalamount));
                ((TextView) findViewById(R.id.invoice_detail_shipping_handling)).setText("Shipping: " + formatter.format(invoice.shippingcost));
                ((TextView) findViewById(R.id.invoice_detail_tax)).setText("Tax: " + formatter.format(invoice.tax));
                mImageUrl = invoice.imgurl;
            }
        }

        mNotes = (EditText) findViewById(R.id.invoice_detail_notes);
        // The focusOnNotes extra puts the cursor in the notes field so a rejection reason can be
        // typed.
        if (getIntent().getBooleanExtra("focusOnNotes", false)) {
            mNotes.requestFocus();
        }

        findViewById(R.id.invoice_detail_budget).setOnClickListener(this);
        findViewById(R.id.invoice_detail_image).setOnClickListener(this);
        findViewById(R.id.invoice_detail_edit).setOnClickListener(this);
        findViewById(R.id.invoice_detail_check).setOnClickListener(this);
        findViewById(R.id.invoice_detail_delete).setOnClickListener(this);

        mLineItems = (RecyclerView) findViewById(R.id.invoice_detail_line_items);
        mLineItems.setLayoutManager(new LinearLayoutManager(this));
        loadLineItems();
    }

    private void loadLineItems() {
        // An empty SID is sent when no session value is stored.
        String sid = getSharedPreferences("myprefs", Context.MODE_PRIVATE).getString("SID", "");
        Call<ResponseBody> call = new ApiBuilder().apiServiceResponseBody(this).getInvoiceDetails(sid, String.valueOf(mInvoiceId));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 200 fills the list; other codes and failures leave it empty with no
                // message.
                if (response.code() == 200) {
                    InvoiceSublistParsing parsing = new InvoiceSublistParsing();
                    mLineItems.setAdapter(new InvoiceDetailLineItemListAdapter(
                            parsing.connectparseinvoicesublist(response.body().byteStream())));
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
            case R.id.invoice_detail_budget:
                invoiceDecisions.startBudgetActivity(mInvoiceId);
                break;
            case R.id.invoice_detail_image:
                invoiceDecisions.showInvoiceImage(mImageUrl);
                break;
            // The edit icon endorses, the check icon approves and the delete icon rejects.
            case R.id.invoice_detail_edit:
                invoiceDecisions.showEndorseInvoiceDialog(mInvoiceId);
                break;
            case R.id.invoice_detail_check:
                invoiceDecisions.showApproveInvoiceDialog(mInvoiceId);
                break;
            case R.id.invoice_detail_delete:
                // The notes are read when the icon is tapped, so text typed after the screen
                // opened is included.
                invoiceDecisions.showRejectInvoiceDialog(mInvoiceId, mNotes.getText().toString());
                break;
        }
    }
}
