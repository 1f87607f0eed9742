/*
 * Shows how one order or invoice affects the budget, as a list of ledger rows. loadBudget picks
 * the document by position from the shared OrderParsing.Order or InvoiceParsing.Invoice list and
 * asks BudgetListItem for its line items. When they arrive, budgetListHasFinished passes them to
 * getBudgetSnapshot, which posts a JSON snapshot request through ApiService, parses the reply into
 * mBudgetData and fills the list through BudgetListAdapter. The All and Over tabs rebuild the
 * adapter from the same mBudgetData and differ only in its last flag. The progress dialog that
 * loadBudget opens is dismissed on each outcome of this chain.
 */
package com.garmerix.opsbuyer.order;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.ArrayMap;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.TestConnection;
import com.garmerix.opsbuyer.adapters.BudgetListAdapter;
import com.garmerix.opsbuyer.callback.OnBudgetListFinishedCallback;
import com.garmerix.opsbuyer.network.ApiBuilder;
import com.garmerix.opsbuyer.network.ApiService;
import com.garmerix.opsbuyer.parsing.BudgetData;
import com.garmerix.opsbuyer.parsing.BudgetListItem;
import com.garmerix.opsbuyer.parsing.BudgetParsing;
import com.garmerix.opsbuyer.parsing.GLbudgetlist;
import com.garmerix.opsbuyer.parsing.InvoiceParsing;
import com.garmerix.opsbuyer.parsing.InvoiceSublistParsing;
import com.garmerix.opsbuyer.parsing.OrderInvoiceData;
import com.garmerix.opsbuyer.parsing.OrderInvoiceSublistData;
import com.garmerix.opsbuyer.parsing.OrderParsing;
import com.garmerix.opsbuyer.parsing.OrderSublistParsing;
import com.garmerix.opsbuyer.parsing.Propertysnapshotlist;
import com.garmerix.opsbuyer.parsing.PropertysnapshotlistData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class Budget extends AppCompatActivity implements OnBudgetListFinishedCallback {

    private RelativeLayout mMainRelativeLayout;
    private ListView mListView;
    private BudgetListAdapter mBudgetListAdapter;
    private TextView mTitleTextView;
    private View allTabIndicator;
    private View overTabIndicator;
    private TextView mAllTextView;
    private TextView mOverTextView;
    private TestConnection mTestConnection;
    private BudgetListItem budgetListItem;
    private SharedPreferences myprefs;
    private int mPosition;
    JSONObject invoiceObject;
    ProgressDialog barProgressDialog;
    private Context context;
    private BudgetData mBudgetData;
    OrderInvoiceData invoice;
    /**
     * Taken from the fromOrder extra; true reads the order list and sends order_id, false reads
     * the invoice list and sends invoice_id.
     */
    private Boolean mFromOrder;
    /**
     * Line items gathered by budgetListItem; budgetListHasFinished treats null as a failed load.
     */
    JSONArray lineItemList;

    ArrayList<OrderInvoiceSublistData> newsubdata = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.budget);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Budget");
        context = this;

        Intent preIntent = getIntent();
        // Index into whichever shared list mFromOrder selects; 0 when the extra is absent.
        mPosition = preIntent.getIntExtra("position", 0);
        mFromOrder = preIntent.getBooleanExtra("fromOrder", false);

        mTestConnection = new TestConnection();
        // This activity implements OnBudgetListFinishedCallback and is handed in here;
        // budgetListHasFinished later reads this object's line item array.
        budgetListItem = new BudgetListItem(this, this);

        myprefs = getSharedPreferences("myprefs", Context.MODE_PRIVATE);

        mMainRelativeLayout = (RelativeLayout) findViewById(R.id.budgetScreen);
        mListView = (ListView) mMainRelativeLayout.findViewById(R.id.budgetList);
        mTitleTextView = (TextView) mMainRelativeLayout.findViewById(R.id.title);
        allTabIndicator = mMainRelativeLayout.findViewById(R.id.all_tabindicator);
        overTabIndicator = mMainRelativeLayout.findViewById(R.id.over_tabindicator);
        mAllTextView = (TextView) findViewById(R.id.all_textview);
        mOverTextView = (TextView) findViewById(R.id.over_textview);

        loadBudget();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Called once the line item fetch ends. A non-null list moves on to the snapshot request,
     * whose callbacks then dismiss the dialog; null ends the load here with an error toast.
     */
    @Override
    public void budgetListHasFinished(){
        lineItemList = budgetListItem.snapshotListItemArrayListForBudget;
        if(lineItemList != null)
            getBudgetSnapshot();
        else{
            barProgressDialog.dismiss();
            Toast.makeText(context, "Error loading budget.", Toast.LENGTH_LONG).show();
        }
    }

    public void loadBudget(){
        // When offline, no dialog is shown and nothing is requested, so the list stays empty.
        if(mTestConnection.isOnline(context)) {
            barProgressDialog = new ProgressDialog(context);
            barProgressDialog.setMessage("Loading. Please Wait.....");
            barProgressDialog.show();

            // invoice holds an order entry or an invoice entry; getBudgetSnapshot reads its tax
            // and shipping cost either way. Orders are keyed by workorderoid, invoices by
            // invoiceid converted to a string.
            if (mFromOrder) {
                invoice = OrderParsing.Order.get(mPosition);
                budgetListItem.getOrderLineItemList(myprefs, invoice.workorderoid);
            } else {
                invoice = InvoiceParsing.Invoice.get(mPosition);
                budgetListItem.getInvoiceLineItemList(myprefs, String.valueOf(invoice.invoiceid));
            }
        } else {
            Toast.makeText(context, "Error loading. No Internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the snapshot request from the document's totals and line items. The scalar fields go
     * into a map that JSONObject wraps, and the line item array is put in afterwards under
     * snapshot_item_list.
     */
    private void getBudgetSnapshot(){
        ApiService apiService = new ApiBuilder().apiServiceResponseBody(this);
        Map object = new ArrayMap<>();
        object.put("document_type", "5");
        if(mFromOrder){
            object.put("order_id", invoice.workorderoid);
        }
        else {
            object.put("invoice_id", String.valueOf(invoice.invoiceid));
        }
        object.put("tax_cost", invoice.tax);
        object.put("ship_cost", invoice.shippingcost);
        object.put("encumbrance_date", "");
        object.put("is_current_budget", "0");
        object.put("associated_workorder_id", "");

        JSONObject jsonObject = new JSONObject(object);
        if(lineItemList != null) {
            try {
                jsonObject.put("snapshot_item_list", lineItemList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<ResponseBody> request = apiService.postBudgetSnapshot(myprefs.getString("SID", ""), body);

        // enqueue runs the call asynchronously; Retrofit on Android delivers these callbacks on
        // the main thread, so they can update views and the dialog.
        request.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only HTTP 200 is parsed; any other status, like a transport failure in
                // onFailure, ends with a toast and an empty list.
                if(response.code() == 200){
                    BudgetParsing budgetParsing = new BudgetParsing();
                    mBudgetData = budgetParsing.connectBudgetlist(response.body().byteStream());
                    barProgressDialog.dismiss();

                    // An empty snapshot list leaves the tabs without listeners, because their
                    // handlers index the last snapshot entry.
                    if (mBudgetData.getBudgetSnapShotLists().size() > 0) {
                        setOnClickListeners();

                        // The last snapshot entry is the one shown: with three entries, position
                        // is 2. Its property name heads the adapter, and
                        // getPropertysnapshotlistData reads the rows from that same index.
                        int position = mBudgetData.getBudgetSnapShotLists().size() - 1;
                        String propertyname = mBudgetData.getBudgetSnapShotLists().get(position).getPropertyname();

                        mBudgetListAdapter = new BudgetListAdapter(getApplicationContext(), getGLBudgetList(), propertyname, false);
                        mListView.setAdapter(mBudgetListAdapter);
                    } else {
                        Toast.makeText(getApplicationContext(), "Could not Load Budget, no data", Toast.LENGTH_SHORT).show();
                    }
                } else{
                    barProgressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Could not Load Budget", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                barProgressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Could not Load Budget", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private class LoadBudgetData extends AsyncTask<String, String, BudgetData> {

        @Override
        protected BudgetData doInBackground(String... strings) {

            if (mFromOrder) {
                new OrderSublistParsing();
            } else{
                new InvoiceSublistParsing();
            }

            try {
                invoiceObject = new JSONObject();
                JSONArray shortJArray = new JSONArray();

                for (int i = 0; i < newsubdata.size(); i++) {
                    JSONObject shortJObject = new JSONObject();

                    shortJObject.put("lineitemoid", newsubdata.get(i).lineItemOID.toString());
                    shortJObject.put("propertyoid", newsubdata.get(i).propertyOID.toString());
                    shortJObject.put("quantity", newsubdata.get(i).quantity);
                    shortJObject.put("price", Double.parseDouble(newsubdata.get(i).itemCost.replace(",", "")));
                    shortJObject.put("ledgercode", newsubdata.get(i).glAccountName.toString());
                    shortJObject.put("unitoid", "");
                    shortJObject.put("projectoid", "");
                    shortJObject.put("taxexemptflag", Integer.parseInt(newsubdata.get(i).taxExemptFlag));
                    shortJObject.put("won", "");
                    shortJObject.put("utilityusage", "");

                    shortJArray.put(shortJObject);
                }

                invoiceObject.put("encumbrancedate", "");
                invoiceObject.put("currentbudgetflag", "");
                invoiceObject.put("doctype", "5");
                invoiceObject.put("tax", invoice.tax);
                invoiceObject.put("lineitemlist", shortJArray);

                if (mFromOrder) {
                    invoiceObject.put("orderoid", invoice.workorderoid);
                } else {
                    invoiceObject.put("orderoid", "");
                }

                if (mFromOrder) {
                    invoiceObject.put("invoiceoid", "");
                } else {
                    invoiceObject.put("invoiceoid", String.valueOf(invoice.invoiceid));
                }

                invoiceObject.put("shippingcost", invoice.shippingcost.intValue());


            } catch (Exception e) {
                e.printStackTrace();
            }
            List<NameValuePair> nameValuePairArrayList = new ArrayList();
            nameValuePairArrayList.add(new BasicNameValuePair("apiname", "getbudget"));
            nameValuePairArrayList.add(new BasicNameValuePair("sid", myprefs.getString("SID", "")));
            String invoiceObject2 = invoiceObject.toString().replace("\\", "");
            nameValuePairArrayList.add(new BasicNameValuePair("data", invoiceObject2));
            String paramString = URLEncodedUtils.format(nameValuePairArrayList, "UTF-8");
            String fullurl = myprefs.getString("SERVER", "");
            fullurl = fullurl + "?";
            String mafullurl = fullurl + paramString;

            BudgetParsing budgetParsing = new BudgetParsing();
            return mBudgetData;
        }

        protected void onPostExecute(BudgetData budgetData){
            barProgressDialog.dismiss();

            if (budgetData.getBudgetSnapShotLists().size() > 0) {
                setOnClickListeners();

                String propertyname = mBudgetData.getBudgetSnapShotLists().get(0).getPropertyname();

                mBudgetListAdapter = new BudgetListAdapter(getApplicationContext(), getGLBudgetList(), propertyname, false);
                mListView.setAdapter(mBudgetListAdapter);
            } else {
                Toast.makeText(getApplicationContext(), "Could not Load Budget", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Registered only after mBudgetData holds at least one snapshot entry, which both handlers
     * index at size - 1.
     */
    private void setOnClickListeners() {

        mAllTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allTabIndicator.setVisibility(View.VISIBLE);
                overTabIndicator.setVisibility(View.GONE);

                // The All tab passes false as the adapter's last argument and the Over tab passes
                // true; each tap builds a new adapter from mBudgetData.
                mBudgetListAdapter = new BudgetListAdapter(getApplicationContext(), getGLBudgetList(),
                        mBudgetData.getBudgetSnapShotLists().get(mBudgetData.getBudgetSnapShotLists().size() - 1).getPropertyname(),
                        false);
                mListView.setAdapter(mBudgetListAdapter);
            }
        });

        mOverTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allTabIndicator.setVisibility(View.GONE);
                overTabIndicator.setVisibility(View.VISIBLE);

                mBudgetListAdapter = new BudgetListAdapter(getApplicationContext(), getGLBudgetList(),
                        mBudgetData.getBudgetSnapShotLists().get(mBudgetData.getBudgetSnapShotLists().size() - 1).getPropertyname(),
                        true);
                mListView.setAdapter(mBudgetListAdapter);
            }
        });

    }

    /**
     * Copies the property snapshot groups of the last snapshot entry into a new
     * PropertysnapshotlistData. When there are no entries, the list is never set on it.
     */
    private PropertysnapshotlistData getPropertysnapshotlistData(BudgetData budget) {

        List<Propertysnapshotlist> propertysnapshotlists = new ArrayList<>();
        PropertysnapshotlistData propertysnapshotlistData = new PropertysnapshotlistData();

        if(budget.getBudgetSnapShotLists().size() > 0) {
            // The index comes from mBudgetData while the entries come from budget; they agree
            // because the only caller passes mBudgetData.
            int position = mBudgetData.getBudgetSnapShotLists().size() - 1;

            for (Propertysnapshotlist propertysnapshotlist : budget.getBudgetSnapShotLists().get(position).getPropertysnapshotlist()) {

                propertysnapshotlists.add(propertysnapshotlist);

            }
            propertysnapshotlistData.setPropertysnapshotlists(propertysnapshotlists);
        }
        return propertysnapshotlistData;
    }

    /**
     * Flattens the groups into the rows the adapter shows, with each group's ledger rows followed
     * by one summary row. For example, group A with two ledgers and group B with one give A1, A2,
     * A-summary, B1, B-summary: five rows.
     */
    private List<GLbudgetlist> getGLBudgetList() {

        List<GLbudgetlist> glBudgetLists = new ArrayList<>();
        PropertysnapshotlistData propertysnapshotlistData = getPropertysnapshotlistData(mBudgetData);

        for (Propertysnapshotlist propertysnapshotlist : propertysnapshotlistData.getPropertysnapshotlists()) {

            glBudgetLists.addAll(propertysnapshotlist.getGLbudgetlists());

            // group summary row appended after the group's ledger rows
            GLbudgetlist group_name = new GLbudgetlist();
            // The group name fills both code and name, so the summary row shows like a ledger row
            // but carries group-level budget totals.
            group_name.setLedgercode(propertysnapshotlist.getGlgroupname());

            group_name.setLedgername(propertysnapshotlist.getGlgroupname());

            group_name.setMonthlyglgroupbudget(propertysnapshotlist.getMonthlyglgroupbudget());
            group_name.setQuarterlyglgroupbudget(propertysnapshotlist.getQuarterlyglgroupbudget());
            group_name.setQuartertodateglgroupbudget(propertysnapshotlist.getQuartertodateglgroupbudget());
            group_name.setYearlyglgroupbudget(propertysnapshotlist.getYearlyglgroupbudget());

            glBudgetLists.add(group_name);

        }
        return glBudgetLists;
    }
}
