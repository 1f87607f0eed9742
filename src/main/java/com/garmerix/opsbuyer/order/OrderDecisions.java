/*
 * Asks the user to confirm an order decision in a dialog, then posts the approval, endorsement or
 * rejection with the stored SID and reports the outcome in a snackbar. Each dialog action first
 * looks the order up in OrderParsing.Order by its workorderoid. That lookup sets the list position
 * and the order data that the success message and the budget screen read, so it must run before
 * the request is sent. One shared progress dialog is shown while a request runs, and
 * updateHasFinished dismisses it from the callback.
 */
package com.garmerix.opsbuyer.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.util.ArrayMap;

import com.garmerix.opsbuyer.commonUtils.SimpleDashboardDataRefresh;
import com.garmerix.opsbuyer.network.ApiBuilder;
import com.garmerix.opsbuyer.parsing.OrderInvoiceData;
import com.garmerix.opsbuyer.parsing.OrderParsing;
import com.garmerix.opsbuyer.ui.activities.DashboardActivity;
import com.garmerix.opsbuyer.ui.activities.OrderDetailActivity;
import com.garmerix.opsbuyer.ui.fragments.OrdersFragment;

import java.text.NumberFormat;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Approves, endorses and rejects an order, the order twin of InvoiceDecisions.
 */
public class OrderDecisions {

  /**
   * Must be an Activity: showSnackbar casts it to find the content view, and the dialogs and
   * intents are started from it.
   */
  Context mContext;
  private SharedPreferences myprefs;
  /**
   * Index in OrderParsing.Order of the order last looked up; it keeps its old value, 0 at first,
   * when no order matches.
   */
  private int OrderListPosition;
  public ProgressDialog progress;
  /**
   * The order last looked up, read by getMessageString to build the success text.
   */
  private OrderInvoiceData orderData;
  private SimpleDashboardDataRefresh dashboardDataRefresh;

  public OrderDecisions(Context mContext)
  {
    this.mContext = mContext;
    myprefs = mContext.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
    dashboardDataRefresh = new SimpleDashboardDataRefresh(mContext);
    progress = new ProgressDialog(mContext);
    progress.setTitle("Loading");
    progress.setMessage("Wait while loading...");
    // Not cancelable, so the back key cannot close it and it goes away only through
    // updateHasFinished.
    progress.setCancelable(false);
  }

  public void showRejectOrderDialog(final String orderId, final String rejectionNotes)
  {
    showDecisionDialog("Reject this order?", "REJECT", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Empty notes send nothing: the user is taken to the order's detail screen with the notes
        // field focused and told a description is needed.
        if (rejectionNotes.length() > 0) {
          getOrderListPosition(orderId);
          Map<String, String> params = new ArrayMap<String, String>();
          params.put("notes", rejectionNotes);
          // The body is a JSON object with the single key notes holding the typed text.
          RequestBody jsonPayload = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(params).toString());
          new ApiBuilder().apiServiceResponseBody(mContext)
                  .postOrderRejection(myprefs.getString("SID", ""), orderId, jsonPayload)
                  .enqueue(decisionCallback("rejected"));
          // Shown after enqueue; Retrofit on Android delivers the callback on the main thread, so
          // the callback cannot run before this show returns.
          progress.show();
        } else {
          setFocusOnNotesForReject(orderId);
          showSnackbar("Your administrator requests a brief description for the rejection.");
        }
      }
    });
  }

  public void showApproveOrderDialog(final String orderId)
  {
    showDecisionDialog("Approve this order?", "APPROVE", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        getOrderListPosition(orderId);
        new ApiBuilder().apiServiceResponseBody(mContext)
                .postOrderApproval(myprefs.getString("SID", ""), orderId)
                .enqueue(decisionCallback("approved"));
        progress.show();
      }
    });
  }

  public void showEndorseOrderDialog(final String orderId)
  {
    showDecisionDialog("Endorse this order?", "ENDORSE", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        getOrderListPosition(orderId);
        new ApiBuilder().apiServiceResponseBody(mContext)
                .postOrderEndorsement(myprefs.getString("SID", ""), orderId)
                .enqueue(decisionCallback("endorsed"));
        progress.show();
      }
    });
  }

  /**
   * The position passed to the Budget screen comes from the lookup, so an orderId with no match
   * sends the previous position.
   */
  public void startBudgetActivity(String orderId) {
    getOrderListPosition(orderId);
    Intent InvokeOrder_Budget = new Intent(mContext, Budget.class);
    InvokeOrder_Budget.putExtra("position", OrderListPosition);
    InvokeOrder_Budget.putExtra("fromOrder", true);
    mContext.startActivity(InvokeOrder_Budget);
  }

  private void showDecisionDialog(String message, String action, DialogInterface.OnClickListener onAction)
  {
    AlertDialog.Builder ALERT = new AlertDialog.Builder(mContext);
    ALERT.setMessage(message);
    ALERT.setPositiveButton(action, onAction);
    // CANCEL has an empty listener because the dialog button already dismisses the dialog on its
    // own.
    ALERT.setNegativeButton("CANCEL",
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
              }
            });
    ALERT.create().show();
  }

  /** On 200 tells the result and reloads the dashboard data and the orders page. */
  private Callback<ResponseBody> decisionCallback(final String resultType)
  {
    // Example: resultType "approved" gives "This order could not be approved, please try again
    // later."
    final String failure = "This order could not be " + resultType + ", please try again later.";
    return new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.code() == 200) {
          showSnackbar(getMessageString(resultType));
          dashboardDataRefresh.refreshDashboardData();
          // Page 1 of DashboardActivity's static adapter is the OrdersFragment, so getOrderData
          // reloads the orders list after the change.
          OrdersFragment ordersFragment = (OrdersFragment) DashboardActivity.adapter.getItem(1);
          ordersFragment.getOrderData();
        } else {
          showSnackbar(failure);
        }
        // Called for 200 and for other codes alike, and onFailure calls it too, so either outcome
        // dismisses the progress dialog.
        updateHasFinished();
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        updateHasFinished();
        showSnackbar(failure);
      }
    };
  }

  public void updateHasFinished()
  {
    // Checking isShowing lets this be called whether the dialog was shown, never shown or already
    // dismissed.
    if (progress.isShowing()) {
      progress.dismiss();
    }
  }

  private void getOrderListPosition(String orderId)
  {
    // Scans the whole list without stopping, so with duplicate ids the last match sets both the
    // position and the order data.
    for (OrderInvoiceData order : OrderParsing.Order) {
      if (order.workorderoid.equals(orderId)) {
        OrderListPosition = OrderParsing.Order.indexOf(order);
        this.orderData = order;
      }
    }
  }

  private void showSnackbar(String snackbarMessage)
  {
    final Activity activity = (Activity) mContext;
    Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), snackbarMessage, Snackbar.LENGTH_LONG);
    snackbar.show();
    snackbar.addCallback(new Snackbar.Callback() {
      @Override
      public void onDismissed(Snackbar snackbar, int event) {
        // close the order detail screen once the message is gone
        if (activity instanceof OrderDetailActivity)
          activity.finish();
      }
    });
  }

  private String getMessageString(String resultType)
  {
    // Formats in the device's default locale; for example 1234.5 gives "$1,234.50" in a US locale,
    // making "Order #77 for A to B for $1,234.50 has been approved".
    NumberFormat moneyFormat = NumberFormat.getCurrencyInstance();
    return "Order #" + orderData.workorderoid + " for " + orderData.propertyname + " to " + orderData.suppliername + " for " + moneyFormat.format(orderData.totalamount) + " has been " + resultType;
  }

  private void setFocusOnNotesForReject(String orderId)
  {
    // Opens the detail screen for this order with focusOnNotes set, which OrderDetailActivity
    // reads to put the cursor in the notes field.
    Intent orderDetailIntent = new Intent(mContext, OrderDetailActivity.class);
    orderDetailIntent.putExtra("focusOnNotes", true);
    orderDetailIntent.putExtra("ORDERID", orderId);
    mContext.startActivity(orderDetailIntent);
  }
}
