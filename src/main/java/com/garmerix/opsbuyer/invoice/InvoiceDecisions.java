/*
 * Runs the approve, endorse and reject actions for an invoice. Each show...Dialog method asks for
 * confirmation, looks the invoice up in the shared InvoiceParsing.Invoice list and sends one
 * Retrofit request with the session id from preferences. A blocking progress dialog stays up until
 * the request callback dismisses it. On an HTTP 200 the callback shows a summary built from the
 * looked-up invoice, refreshes the dashboard data and reloads the invoices fragment. The class
 * also opens the budget, PDF and dashboard screens. The Context passed in must be an Activity,
 * because messages are shown as a Snackbar on its content view.
 */
package com.garmerix.opsbuyer.invoice;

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
import com.garmerix.opsbuyer.network.ApiService;
import com.garmerix.opsbuyer.order.Budget;
import com.garmerix.opsbuyer.parsing.InvoiceParsing;
import com.garmerix.opsbuyer.parsing.OrderInvoiceData;
import com.garmerix.opsbuyer.ui.activities.DashboardActivity;
import com.garmerix.opsbuyer.ui.activities.InvoiceDetailActivity;
import com.garmerix.opsbuyer.ui.fragments.InvoicesFragment;

import java.text.NumberFormat;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvoiceDecisions {

  Context mContext;
  private String mRejectCommments;
  private String mApprovalCommments;
  private SharedPreferences myprefs;
  /**
   * Index of the invoice last found by getInvoiceListPosition in InvoiceParsing.Invoice; it is
   * sent to the budget screen as the position extra.
   */
  private int InvoiceListPosition;
  public ProgressDialog progress;
  /**
   * Invoice matched by getInvoiceListPosition. getMessageString reads its id, property, supplier
   * and total, so a lookup must run before any message is built.
   */
  private OrderInvoiceData invoiceData;
  private SimpleDashboardDataRefresh dashboardDataRefresh;

  public InvoiceDecisions(Context mContext)
  {
    this.mContext = mContext;
    myprefs = mContext.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
    dashboardDataRefresh = new SimpleDashboardDataRefresh(mContext);
    // The dialog cannot be cancelled, so the user cannot close it; only updateHasFinished closes
    // it, once a request callback runs.
    progress = new ProgressDialog(mContext);
    progress.setTitle("Loading");
    progress.setMessage("Wait while loading...");
    progress.setCancelable(false);
  }

  /**
   * Called from every success, error and failure callback; the isShowing check makes a repeated
   * call harmless.
   */
  public void updateHasFinished()
  {
    if(progress.isShowing())
    {
      progress.dismiss();
    }
  }

  /**
   * rejectionNotes is captured when the dialog is built, so text typed after this call is not
   * used.
   */
  public void showRejectInvoiceDialog(final int invoiceId, final String rejectionNotes)
  {
    AlertDialog.Builder ALERT = new AlertDialog.Builder(mContext);
    ALERT.setMessage("Reject this invoice?");
    ALERT.setPositiveButton("REJECT",
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // An empty note never reaches the server. Instead the detail screen opens with its
                // notes field focused, and the user is told a description is needed.
                if(rejectionNotes.length() > 0)
                {
                  mRejectCommments = rejectionNotes;
                  // The lookup must come before the request so that invoiceData is already set
                  // when the callback builds the success message.
                  getInvoiceListPosition(invoiceId);
                  rejectInvoiceApiCall(invoiceId, mRejectCommments);
                  // The dialog is shown after enqueue. Retrofit delivers callbacks on the main
                  // thread, so the callback's dismiss cannot run before this show.
                  progress.show();
                }
                else
                {
                  setFocusOnNotesForReject(invoiceId);
                  showSnackbar("Your administrator requests a brief description for the rejection.");
                }

              }
            });
    ALERT.setNegativeButton("CANCEL",
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {

              }
            });
    ALERT.create().show();
  }


  public void showApproveInvoiceDialog(final int invoiceId)
  {
    AlertDialog.Builder ALERT = new AlertDialog.Builder(mContext);
    ALERT.setMessage("Approve this invoice?");
    ALERT.setPositiveButton("APPROVE",
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Approval sends no comment; this field is only cleared here.
                mApprovalCommments = "";
                getInvoiceListPosition(invoiceId);
                approveInvoiceApiCall(invoiceId);
                progress.show();
              }
            });
    ALERT.setNegativeButton("CANCEL",
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
              }
            });
    ALERT.create().show();
  }

  public void showEndorseInvoiceDialog(final int invoiceId)
  {
    AlertDialog.Builder ALERT = new AlertDialog.Builder(mContext);
    ALERT.setMessage("Endorse this invoice?");
    ALERT.setPositiveButton("ENDORSE",
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                getInvoiceListPosition(invoiceId);
                endorseInvoiceApiCall(invoiceId);
                progress.show();
              }
            });
    ALERT.setNegativeButton("CANCEL",
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
              }
            });
    ALERT.create().show();
  }

  /**
   * Looks the invoice up first, so the Budget screen receives its index in InvoiceParsing.Invoice
   * rather than the invoice id.
   */
  public void startBudgetActivity(int mInvoiceID) {
    getInvoiceListPosition(mInvoiceID);
    Intent InvokeOrder_Budget = new Intent(mContext, Budget.class);
    InvokeOrder_Budget.putExtra("position", InvoiceListPosition);
    InvokeOrder_Budget.putExtra("fromOrder", false);
    mContext.startActivity(InvokeOrder_Budget);
  }

  public void showInvoiceImage(String pdfUrl)
  {
    Intent pdfViewIntent = new Intent(mContext, PdfView.class);
    pdfViewIntent.putExtra("Pdfurl", pdfUrl);
    mContext.startActivity(pdfViewIntent);
  }

  /**
   * The message always uses the word rejected, and it relies on invoiceData from an earlier
   * lookup.
   */
  public void startDashboardActivity()
  {
    Intent dashboardActivity = new Intent(mContext, DashboardActivity.class);
    dashboardActivity.putExtra("CalledFrom", "InvoiceDecisions");
    dashboardActivity.putExtra("Message", getMessageString("rejected"));
    mContext.startActivity(dashboardActivity);
  }

  private void rejectInvoiceApiCall(final int invoiceId, String rejectionNotes)
  {
    ApiService rejectInvoiceApi = new ApiBuilder().apiServiceResponseBody(mContext);
    Map<String, String> params = new ArrayMap<String, String>();
    params.put("notes", rejectionNotes);
    // The body is a JSON object with a single key, for example {"notes":"Wrong quantity"}.
    RequestBody jsonPayload = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(params).toString());
    // The session id comes from preferences; an empty string is sent when none is stored.
    Call<ResponseBody> result = rejectInvoiceApi.postInvoiceRejection(myprefs.getString("SID", ""), invoiceId, jsonPayload);
    result.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Only status 200 counts as success; any other status, including other 2xx codes, shows
        // the error message.
        if(response.code() == 200)
        {
          showSnackbar(getMessageString("rejected"));
          dashboardDataRefresh.refreshDashboardData();
          // The cast requires the fragment at index 2 of DashboardActivity.adapter to be an
          // InvoicesFragment.
          InvoicesFragment invoicesFragment = (InvoicesFragment)DashboardActivity.adapter.getItem(2);
          invoicesFragment.getInvoiceData();
        }
        else
        {
          showSnackbar("This invoice could not be rejected, please try again later.");
        }

        // The dismiss runs after both branches, so the blocking dialog always closes.
        updateHasFinished();
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        updateHasFinished();
        showSnackbar("This invoice could not be rejected, please try again later.");
      }
    });
  }

  private void approveInvoiceApiCall(final int invoiceId)
  {
    ApiService approveInvoiceApi = new ApiBuilder().apiServiceResponseBody(mContext);
    Call<ResponseBody> result = approveInvoiceApi.postInvoiceApproval(myprefs.getString("SID", ""), invoiceId);
    result.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if(response.code() == 200)
        {
          showSnackbar(getMessageString("approved"));
          dashboardDataRefresh.refreshDashboardData();
          InvoicesFragment invoicesFragment = (InvoicesFragment)DashboardActivity.adapter.getItem(2);
          invoicesFragment.getInvoiceData();
        }
        else
        {
          showSnackbar("This invoice could not be approved, please try again later.");
        }

        updateHasFinished();
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        showSnackbar("This invoice could not be approved, please try again later.");
        updateHasFinished();
      }
    });
  }

  private void endorseInvoiceApiCall(final int invoiceId)
  {
    ApiService endorseInvoiceApi = new ApiBuilder().apiServiceResponseBody(mContext);
    // Unlike approval and rejection, the endorsement endpoint takes the invoice id as a string.
    Call<ResponseBody> result = endorseInvoiceApi.postInvoiceEndorsement(myprefs.getString("SID", ""), Integer.toString(invoiceId));
    result.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if(response.code() == 200)
        {
          showSnackbar(getMessageString("endorsed"));
          dashboardDataRefresh.refreshDashboardData();
          InvoicesFragment invoicesFragment = (InvoicesFragment)DashboardActivity.adapter.getItem(2);
          invoicesFragment.getInvoiceData();
        }
        else
        {
          showSnackbar("This invoice could not be endorsed, please try again later.");
        }

        updateHasFinished();
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        updateHasFinished();
        showSnackbar("This invoice could not be endorsed, please try again later.");
      }
    });
  }

  /**
   * Scans the whole list, so if several entries share the id the last one wins. If none match,
   * both fields keep their previous values.
   */
  private void getInvoiceListPosition(int invoiceId)
  {
    for(OrderInvoiceData invoice : InvoiceParsing.Invoice)
    {
      if(invoice.invoiceid == invoiceId)
      {
        InvoiceListPosition = InvoiceParsing.Invoice.indexOf(invoice);
        this.invoiceData = invoice;
      }
    }
  }

  private void showSnackbar(String snackbarMessage)
  {
    // The cast requires mContext to be an Activity; the Snackbar attaches to that Activity's root
    // content view.
    final Activity activity = (Activity)mContext;
    Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), snackbarMessage, Snackbar.LENGTH_LONG);
    snackbar.show();
    snackbar.setCallback(new Snackbar.Callback(){
      @Override
      public void onDismissed(Snackbar snackbar, int event) {

        // Class names are compared, so every message shown on the invoice detail screen, success
        // or error, closes that screen when the message goes away.
        String activityClassName = activity.getClass().getSimpleName();

        // close the invoice detail screen once the message is gone
        if(activityClassName.equals(InvoiceDetailActivity.class.getSimpleName()))
          activity.finish();
      }

      @Override
      public void onShown(Snackbar sb) {
      }
    });
  }

  private String getMessageString(String resultType)
  {
    // The currency format follows the device locale; for example, a totalamount of 1234.5 becomes
    // $1,234.50 in a US locale, inside "Invoice #42 for … has been approved".
    NumberFormat moneyFormat = NumberFormat.getCurrencyInstance();
    String msg = "Invoice #" + invoiceData.invoiceid + " for " + invoiceData.propertyname + " to " + invoiceData.suppliername + " for " + moneyFormat.format(invoiceData.totalamount) + " has been " + resultType;
    return msg;
  }

  /**
   * Opens the detail screen with the id as a string and a flag asking it to focus its notes field.
   */
  private void setFocusOnNotesForReject(int invoiceId)
  {
    Intent invoiceDetailIntent = new Intent(mContext, InvoiceDetailActivity.class);
    invoiceDetailIntent.putExtra("focusOnNotes", true);
    invoiceDetailIntent.putExtra("INVOICEID", Integer.toString(invoiceId));
    mContext.startActivity(invoiceDetailIntent);
  }

}
