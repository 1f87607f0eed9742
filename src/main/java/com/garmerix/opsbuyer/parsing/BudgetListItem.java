/*
 * Requests a work order's or invoice's details through the ApiBuilder service, passing the session
 * id stored under "SID" in shared preferences. On a reply it reduces the line_item_list to a
 * compact JSON array. The caller chooses the kind by calling getOrderLineItemList or
 * getInvoiceLineItemList. Both set isAnOrderBudget before enqueuing, so the parser later reads the
 * workorder or invoice object. Results come back only through the public array field and a
 * budgetListHasFinished signal, which fires after parsed replies, non-200 replies and network
 * failures alike. The callback should therefore read the field rather than expect a value.
 */
package com.garmerix.opsbuyer.parsing;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.ArrayMap;

import com.garmerix.opsbuyer.callback.OnBudgetListFinishedCallback;
import com.garmerix.opsbuyer.network.ApiBuilder;

import java.io.InputStream;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the line items of one work order or invoice, keeps them as a JSON array in
 * snapshotListItemArrayListForBudget and then signals finishedCallback; after a failed request
 * or an unreadable answer the array is null.
 */
public class BudgetListItem {
    OnBudgetListFinishedCallback finishedCallback;
    Context mContext;
    /**
     * The two request methods set this before enqueuing, and parseLineItemsForBudget reads it when
     * the answer arrives. Starting a second request on the same instance before the first answers
     * therefore changes which key the first answer is read from.
     */
    boolean isAnOrderBudget;
    /**
     * Each finished request overwrites this. Null means a failed request, a non-200 reply or a
     * JSON error. An empty array means a null stream or a list with no line items.
     */
    public JSONArray snapshotListItemArrayListForBudget;

    public BudgetListItem(OnBudgetListFinishedCallback onBudgetListFinishedCallback, Context context) {
        this.finishedCallback = onBudgetListFinishedCallback;
        this.mContext = context;
    }

    /**
     * Returns at once; the parsed items arrive later in snapshotListItemArrayListForBudget,
     * followed by the finishedCallback signal.
     */
    public void getOrderLineItemList(final SharedPreferences sharePrefs, String orderId) {
        isAnOrderBudget = true;
        ApiBuilder builder = new ApiBuilder();
        Call<ResponseBody> call1 = builder.apiServiceResponseBody(mContext).getOrderDetails(sharePrefs.getString("SID", ""), orderId);
        call1.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int statusCode = response.code();

                // Only a 200 reply parses the body; other codes and network failures leave the
                // array null.
                if (statusCode == 200) {
                    snapshotListItemArrayListForBudget = parseLineItemsForBudget(response.body().byteStream());
                } else {
                    snapshotListItemArrayListForBudget = null;
                }
                finishedCallback.budgetListHasFinished();

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures also clear the field, so a result from an earlier request
                // does not linger and look like this one's.
                snapshotListItemArrayListForBudget = null;
                finishedCallback.budgetListHasFinished();
            }

        });
    }

    /**
     * Invoice counterpart of getOrderLineItemList: clearing isAnOrderBudget makes the parser read
     * the invoice object instead of workorder.
     */
    public void getInvoiceLineItemList(SharedPreferences sharePrefs, String invoiceId) {
        isAnOrderBudget = false;
        ApiBuilder builder = new ApiBuilder();
        Call<ResponseBody> call1 = builder.apiServiceResponseBody(mContext).getInvoiceDetails(sharePrefs.getString("SID", ""), invoiceId);
        call1.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int statusCode = response.code();

                if (statusCode == 200) {
                    snapshotListItemArrayListForBudget = parseLineItemsForBudget(response.body().byteStream());
                } else {
                    snapshotListItemArrayListForBudget = null;
                }
                finishedCallback.budgetListHasFinished();

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                snapshotListItemArrayListForBudget = null;
                finishedCallback.budgetListHasFinished();
            }

        });
    }

    /**
     * Flattens each line item into id, quantity, unit_price, ship_cost and tax_cost, and keeps the
     * nested ledger and property objects as they are. A null stream gives an empty array and a
     * JSON error gives null.
     */
    public JSONArray parseLineItemsForBudget(InputStream is) {

        JSONArray jsonLineArray = new JSONArray();
        if (is != null) {
            try {
                DashboardParsing dp = new DashboardParsing();
                String resp = dp.convertStreamToString(is);
                JSONObject object = new JSONObject(resp);
                JSONObject jsonObject;

                if (isAnOrderBudget) {
                    jsonObject = object.getJSONObject("workorder");
                } else {
                    jsonObject = object.getJSONObject("invoice");
                }
                // A missing workorder or invoice object, or a missing line_item_list, throws
                // JSONException. That discards any items already parsed and returns null.
                JSONArray jarr1 = jsonObject.getJSONArray("line_item_list");
                for (int i = 0; i < jarr1.length(); i++) {
                    // Flat fields pass through a string map first. org.json getString also turns
                    // numbers into text, so a numeric quantity 3 is stored as "3".
                    Map<String, String> lineItemMap = new ArrayMap<String, String>();
                    lineItemMap.put("id", jarr1.getJSONObject(i).getString("id"));
                    lineItemMap.put("quantity", jarr1.getJSONObject(i).getString("quantity"));
                    // Thousands separators are stripped from the price, e.g. "1,250.00" becomes
                    // "1250.00".
                    lineItemMap.put("unit_price", jarr1.getJSONObject(i).getString("product_unit_price").replace(",", ""));
                    lineItemMap.put("ship_cost", jarr1.getJSONObject(i).getString("ship_cost"));
                    lineItemMap.put("tax_cost", jarr1.getJSONObject(i).getString("tax_cost"));
                    JSONObject jOBJ = new JSONObject(lineItemMap);
                    // ledger and property must both be JSON objects; a missing one throws and
                    // nulls the whole result, not just this item.
                    JSONObject ledgerObject = jarr1.getJSONObject(i).getJSONObject("ledger");
                    JSONObject propertyObject = jarr1.getJSONObject(i).getJSONObject("property");
                    jOBJ.put("ledger", ledgerObject);
                    jOBJ.put("property", propertyObject);
                    jsonLineArray.put(jOBJ);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                jsonLineArray = null;
            }
        }
        return jsonLineArray;
    }
}
