/*
 * Shows a buyer dashboard of counts and amounts in five sections (pending approvals, invoices
 * pending ROG, rejected orders, rejected invoices, others), read from the shared
 * DashboardParsing.dashboard list. onCreateView binds the row views, and updateUI fills each row
 * by looking up a section and list-item pair with getDashData. A swipe-to-refresh fetches new data
 * over Retrofit, parses it into that list and redraws. A Mine/All spinner switches the approval
 * figures between the user's own and all entries, and the isShowingMine flag it sets decides
 * whether the escalation notices appear. While the list is empty, updateUI leaves the inflated
 * layout untouched.
 */
package com.garmerix.opsbuyer.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.network.ApiBuilder;
import com.garmerix.opsbuyer.parsing.DashboardData;
import com.garmerix.opsbuyer.parsing.DashboardParsing;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {

    /**
     * Section header views; each contains a tv_order_title text, and the approval header also
     * holds the Mine/All spinner.
     */
    View     vPendingApprovalTitle;
    View     vInvoicePendingROG;
    View     vRejectedOrders;
    View     vRejectedInvoices;
    View     vOther;
    View     vPendingOrder;
    View     vPendingInvoices;
    View     vCatalogReq;
    TextView tvOrderEscalate;
    TextView tvInvoiceEscalate;
    TextView tvTotalPendingInvoices;

    /**
     * Row views for the aged buckets and the "other" items; each row has tv_order_name,
     * tv_number_order and tv_order_amount children, which updateCell fills.
     */
    View     vInvoicePendingTwoWeeks;
    View     vInvoicePendingTwoFourWeeks;
    View     vInvoicePendingFourWeeksPlus;
    View     vRejectedOrdersTwoWeeks;
    View     vRejectedOrdersTwoToFourWeeks;
    View     vRejectedOrdersFoursWeeks;
    View     vRejectedInvoicesTwoWeeks;
    View     vRejectedInvoicesTwoToFourWeeks;
    View     vRejectedInvoicesFourWeeks;
    View     vOtherPendingOrder;
    View     vOtherOrderSent;
    View     vOtherOrdersConfirmedBy;
    View     vOtherOnHoldOrder;
    View     vRecurringOrdersExpiring30Days;
    View     vOtherDisputInvoices;
    View     vOtherDisputInvoicesResponse;
    View     vOtherExportErrorInvoices;
    View     pendingInvoicesLayout;

    /**
     * Handle to the private "myprefs" file, opened in onCreateView; getDashboardDataApiCall reads
     * the session id "SID" from it, so a refresh before onCreateView has run would have no
     * preferences to read.
     */
    private SharedPreferences       sharedPrefs;
    private SharedPreferences.Editor prefeditor;

    TextView                tvPendingOrderName;
    TextView                tvPendingOrderAmount;
    TextView                tvPendingOrderNumber;
    TextView                tvPendingInvoicesNumber;
    TextView                tvPendingInvoicesAmt;
    TextView                tvPendingCatalogNumber;
    TextView                tvPendingCatalogAmt;
    Spinner                 selector;
    SwipeRefreshLayout      swipeRefreshLayout;
    ArrayAdapter<String>     dataAdapter;
    List<String>              selectorCategories;
    private View            view;
    /**
     * True while "Mine" is selected; only then are the escalation notices shown. It starts true to
     * match the spinner's first entry.
     */
    boolean                 isShowingMine = true;

    TextView tvSelectorTitle;

    Button btnInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entry order matters: onItemSelected treats position 1 as "All" and any other position as
        // "Mine".
        selectorCategories = new ArrayList<String>(2);
        selectorCategories.add("Mine");
        selectorCategories.add("All");
        // Built once per fragment instance and reused each time updateUI reattaches it to the
        // spinner; it needs the activity, which is available by onCreate.
        dataAdapter        = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, selectorCategories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is cached in the field and reused when the view is requested again,
        // while the findViewById lookups below run on every call so the fields always point into
        // the cached layout.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_home_fragment, container, false);
            Log.d("Home Fragment", String.valueOf(DashboardParsing.dashboard.size()));
        }
        sharedPrefs = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);

        // Pending approval layout
        vPendingApprovalTitle   = view.findViewById(R.id.layout_title_pending_approval);
        vInvoicePendingROG      = view.findViewById(R.id.layout_title_invoice_pending);
        vRejectedOrders         = view.findViewById(R.id.layout_title_rejected_order);
        vRejectedInvoices       = view.findViewById(R.id.layout_title_rejected_invoices);
        vOther                  = view.findViewById(R.id.layout_title_other);

        vPendingOrder           = view.findViewById(R.id.pa_orders);
        vPendingInvoices        = view.findViewById(R.id.pa_invoices);
        vCatalogReq             = view.findViewById(R.id.pa_catalog_request);
        tvOrderEscalate         = view.findViewById(R.id.tv_order_escalate);
        tvInvoiceEscalate       = view.findViewById(R.id.tv_invoice_escalate);

        // ROG
        vInvoicePendingTwoWeeks = view.findViewById(R.id.ipr_two_weeks_old);
        vInvoicePendingTwoFourWeeks = view.findViewById(R.id.ipr_two_four_weeks_old);
        vInvoicePendingFourWeeksPlus = view.findViewById(R.id.ipr_four_plus_week_old);

        // Rejected Orders
        vRejectedOrdersTwoWeeks = view.findViewById(R.id.ro_two_weeks_old);
        vRejectedOrdersTwoToFourWeeks = view.findViewById(R.id.ro_two_fours_weeks_old);
        vRejectedOrdersFoursWeeks = view.findViewById(R.id.ro_four_plus_week_old);

        // Rejected Invoice
        vRejectedInvoicesTwoWeeks = view.findViewById(R.id.ri_two_weeks_old);
        vRejectedInvoicesTwoToFourWeeks = view.findViewById(R.id.ri_two_four_weeks_old);
        vRejectedInvoicesFourWeeks = view.findViewById(R.id.ri_four_plus_week_old);

        // other
        vOtherPendingOrder = view.findViewById(R.id.other_pending_order);
        vOtherOrderSent = view.findViewById(R.id.other_order_sent);
        vOtherOrdersConfirmedBy = view.findViewById(R.id.other_order_confirmed_by);
        vOtherOnHoldOrder = view.findViewById(R.id.other_order_on_hold);
        vRecurringOrdersExpiring30Days = view.findViewById(R.id.other_recurring_order_expiring_30days);
        vOtherDisputInvoices = view.findViewById(R.id.other_dispute_invoice);
        vOtherDisputInvoicesResponse = view.findViewById(R.id.other_dispute_invoice_return);
        vOtherExportErrorInvoices = view.findViewById(R.id.other_export_error_invoice);

        tvTotalPendingInvoices  = view.findViewById(R.id.tv_total_pending_invoices);

        swipeRefreshLayout = view.findViewById(R.id.swiperefresh_home);
        // The fetch is asynchronous, so the updateUI here redraws from the data already held; the
        // network callback redraws again once the new data has been parsed and also stops the
        // refresh spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHomeDashboardData();
                updateUI();
            }
        });

        pendingInvoicesLayout = view.findViewById(R.id.total_pending_invoices_layout);
        return view;
    }

    /**
     * Together with onResume, this means updateUI runs more than once when the fragment first
     * appears; updateUI rewrites every cell it covers, so repeated calls give the same result.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateUI();
    }

    /**
     * Fills every dashboard row from DashboardParsing.dashboard. Each lookup that finds no entry
     * shows a count of 0 and "$0.00", so a missing item never leaves a stale value behind in those
     * rows.
     */
    private void updateUI() {
        // With no parsed data there is nothing to show, so the layout keeps whatever text it was
        // inflated with.
        if (DashboardParsing.dashboard.size() == 0)
            return;
        ((TextView) vPendingApprovalTitle.findViewById(R.id.tv_order_title)).setText("Pending Approvals");
        // The adapter is set again on every refresh; the real approval figures come from
        // onItemSelected for the current spinner choice, while the lines below first reset those
        // rows to zero placeholders.
        selector = vPendingApprovalTitle.findViewById(R.id.selector);
        selector.setOnItemSelectedListener(this);
        selector.setAdapter(dataAdapter);
        ((TextView) vInvoicePendingROG.findViewById(R.id.tv_order_title)).setText("Invoices Pending ROG");
        ((TextView)vRejectedOrders.findViewById(R.id.tv_order_title)).setText("Rejected Orders");
        ((TextView) vRejectedInvoices.findViewById(R.id.tv_order_title)).setText("Rejected Invoices");
        ((TextView) vOther.findViewById(R.id.tv_order_title)).setText("Others");

        tvPendingOrderName = vPendingOrder.findViewById(R.id.tv_order_name);
        tvPendingOrderName.setText("Orders");
        tvPendingOrderNumber = vPendingOrder.findViewById(R.id.tv_number_order);
        tvPendingOrderNumber.setText("0");

        tvPendingOrderAmount = vPendingOrder.findViewById(R.id.tv_order_amount);
        tvPendingOrderAmount.setText("$0.00");

        ((TextView)vPendingInvoices.findViewById(R.id.tv_order_name)).setText("Invoices");
        tvPendingInvoicesNumber = vPendingInvoices.findViewById(R.id.tv_number_order);
        tvPendingInvoicesNumber.setText("0");

        tvPendingInvoicesAmt = vPendingInvoices.findViewById(R.id.tv_order_amount);
        tvPendingInvoicesAmt.setText("$0.00");

        ((TextView)vCatalogReq.findViewById(R.id.tv_order_name)).setText("Catalog Requests");
        tvPendingCatalogNumber = vCatalogReq.findViewById(R.id.tv_number_order);
        tvPendingCatalogNumber.setText("0");

        tvPendingCatalogAmt = vCatalogReq.findViewById(R.id.tv_order_amount);
        // The catalog row has no amount; onItemSelected only ever updates its count.
        tvPendingCatalogAmt.setText("--");

        // Invoices pending ROG
        DashboardData data = getDashData(DashboardParsing.ROG, "Up To 2 Weeks Old");
        if (data != null)
            updateCell("Up to 2 Weeks Old ", vInvoicePendingTwoWeeks, String.valueOf(data.count), data.amount);
        else
            updateCell("Up to 2 Weeks Old ", vInvoicePendingTwoWeeks, String.valueOf(0), "$0.00");

        data = getDashData(DashboardParsing.ROG, "2 - 4 Weeks Old");
        if (data != null)
            updateCell("2 - 4 Weeks Old ", vInvoicePendingTwoFourWeeks, String.valueOf(data.count), data.amount);
        else
            updateCell("2 - 4 Weeks Old ", vInvoicePendingTwoFourWeeks, String.valueOf(0), "$0.00");

        data = getDashData(DashboardParsing.ROG, "4+ Weeks Old");
        if (data != null)
            updateCell("4+ Weeks Old ", vInvoicePendingFourWeeksPlus, String.valueOf(data.count), data.amount);
        else
            updateCell("4+ Weeks Old ", vInvoicePendingFourWeeksPlus, String.valueOf(0), "$0.00");

        // Rejected Orders
        data = getDashData(DashboardParsing.REJECTEDORDERS, "Up To 2 Weeks Old");
        if (data != null)
            updateCell("Up to 2 Weeks Old ", vRejectedOrdersTwoWeeks, String.valueOf(data.count), data.amount);
        else
            updateCell("Up to 2 Weeks Old ", vRejectedOrdersTwoWeeks, String.valueOf(0), "$0.00");

        data = getDashData(DashboardParsing.REJECTEDORDERS, "2 - 4 Weeks Old");
        if (data != null)
            updateCell("2 - 4 Weeks Old ", vRejectedOrdersTwoToFourWeeks, String.valueOf(data.count), data.amount);
        else
            updateCell("2 - 4 Weeks Old ", vRejectedOrdersTwoToFourWeeks, String.valueOf(0), "$0.00");

        data = getDashData(DashboardParsing.REJECTEDORDERS, "4+ Weeks Old");
        if (data != null)
            updateCell("4+ Weeks Old ", vRejectedOrdersFoursWeeks, String.valueOf(data.count), data.amount);
        else
            updateCell("4+ Weeks Old ", vRejectedOrdersFoursWeeks, String.valueOf(0), "$0.00");

        // Rejected Invoices
        data = getDashData(DashboardParsing.REJECTEDINVOICES, "Up To 2 Weeks Old");
        if (data != null)
            updateCell("Up to 2 Weeks Old ", vRejectedInvoicesTwoWeeks, String.valueOf(data.count), data.amount);
        else
            updateCell("Up to 2 Weeks Old ", vRejectedInvoicesTwoWeeks, String.valueOf(0), "$0.00");

        data = getDashData(DashboardParsing.REJECTEDINVOICES, "2 - 4 Weeks Old");
        if (data != null)
            updateCell("2 - 4 Weeks Old ", vRejectedInvoicesTwoToFourWeeks, String.valueOf(data.count), data.amount);
        else
            updateCell("2 - 4 Weeks Old ", vRejectedInvoicesTwoToFourWeeks, String.valueOf(0), "$0.00");

        data = getDashData(DashboardParsing.REJECTEDINVOICES, "4+ Weeks Old");
        if (data != null)
            updateCell("4+ Weeks Old ", vRejectedInvoicesFourWeeks, String.valueOf(data.count), data.amount);
        else
            updateCell("4+ Weeks Old ", vRejectedInvoicesFourWeeks, String.valueOf(0), "$0.00");

        // Others
        data = getDashData(DashboardParsing.OTHER, "Pending Orders (Online/Offline)");
        if (data != null)
            updateCell("Pending Orders (Online/Offline)", vOtherPendingOrder, String.valueOf(data.count), data.amount);
        else
            updateCell("Pending Orders (Online/Offline)", vOtherPendingOrder, String.valueOf(0), "$0.00");

        // The key and the displayed title differ here: the key has no "Orders" prefix while the
        // title does.
        data = getDashData(DashboardParsing.OTHER, "Sent To Supplier (Online)");
        if (data != null)
            updateCell("Orders Sent To Supplier (Online)", vOtherOrderSent, String.valueOf(data.count), data.amount);
        else
            updateCell("Orders Sent To Supplier (Online)", vOtherOrderSent, String.valueOf(0), "$0.00");

        data = getDashData(DashboardParsing.OTHER, "Confirmed By Supplier (Online)");
        if (data != null)
            updateCell("Orders Confirmed by Supplier (Online)", vOtherOrdersConfirmedBy, String.valueOf(data.count), data.amount);
        else
            updateCell("Orders Confirmed by Supplier (Online)", vOtherOrdersConfirmedBy, String.valueOf(0), "$0.00");

        data = getDashData(DashboardParsing.OTHER, "On Hold Orders");
        if (data != null)
            updateCell("On Hold Orders", vOtherOnHoldOrder, String.valueOf(data.count), data.amount);
        else
            updateCell("On Hold Orders", vOtherOnHoldOrder, String.valueOf(0), "$0.00");

        data = getDashData(DashboardParsing.OTHER, "Recurring Orders Expiring In 30 Days");
        if (data != null)
            updateCell("Recurring Orders Expiring in 30 days", vRecurringOrdersExpiring30Days, String.valueOf(data.count), data.amount);
        else
            updateCell("Recurring Orders Expiring in 30 days", vRecurringOrdersExpiring30Days, String.valueOf(0), "$0.00");

        data = getDashData(DashboardParsing.OTHER, "Disputed Invoices (All)");
        if (data != null)
            updateCell("Disputed Invoices (All)", vOtherDisputInvoices, String.valueOf(data.count), data.amount);
        else
            updateCell("Disputed Invoices (All)", vOtherDisputInvoices, String.valueOf(0), "$0.00");

        data = getDashData(DashboardParsing.OTHER, "Disputed Invoices (Response Received)");
        if (data != null)
            updateCell("Disputed Invoices (Response Received)", vOtherDisputInvoicesResponse, String.valueOf(data.count), data.amount);
        else
            updateCell("Disputed Invoices (Response Received)", vOtherDisputInvoicesResponse, String.valueOf(0), "$0.00");

        data = getDashData(DashboardParsing.OTHER, "Export Error Invoices");
        if (data != null)
            updateCell("Export Error Invoices", vOtherExportErrorInvoices, String.valueOf(data.count), data.amount);
        else
            updateCell("Export Error Invoices", vOtherExportErrorInvoices, String.valueOf(0), "$0.00");

        // Called after the rows so the escalation notices reflect the isShowingMine value from the
        // latest spinner choice.
        updateEscalateOrders();
        updateEscalateInvoice();


        // Invoice text
        Date c = new Date();
        // The key includes today's date, formatted with the device's default locale and time zone;
        // for example a server item "Invoices are new as of <MM/dd/yyyy>." is only found when its
        // date equals the device's current date in that format.
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        String formattedDate = df.format(c);
        data = getDashData(DashboardParsing.OTHER, "Invoices are new as of " + formattedDate + ".");
        if (data != null) {
            // Only the leading count is coloured: for a count of 12 the text is "12 Invoices are
            // new as of …", and the span covers indices 0 to 2, which is just "12".
            SpannableString ss = new SpannableString(String.valueOf(data.count) + " " + data.listitem);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0, String.valueOf(data.count).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTotalPendingInvoices.setText(ss);
            // When no entry matches today's key, this block is skipped and the text and visibility
            // of the pending-invoices banner stay as they were.
            if (data.count > 0)
                pendingInvoicesLayout.setVisibility(View.VISIBLE);
            else
                pendingInvoicesLayout.setVisibility(View.GONE);

        }

    }

    /**========================================================================================================
     *                 UPDATE ESCALATE ORDER
     * ========================================================================================================*/
    private void updateEscalateOrders() {
        // Shows the order escalation notice only in "Mine" mode and only for a positive count;
        // otherwise it is hidden.
        DashboardData data = getDashData(DashboardParsing.OTHER, "Orders will escalate within the next 8 hours.");
        if (data != null && data.count > 0 && isShowingMine) {
            SpannableString ss = new SpannableString(" " + String.valueOf(data.count) + " " + data.listitem);
            // The span uses fixed indices rather than the count's length; for a count of 3 the
            // text is " 3 Orders will escalate …", and indices 1 to 10 cover "3 Orders ".
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 1, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvOrderEscalate.setVisibility(View.VISIBLE);
            tvOrderEscalate.setText(ss);
        }
        else
            tvOrderEscalate.setVisibility(View.GONE);
    }

    /**
     * Same rules as updateEscalateOrders, for the invoice notice.
     */
    private void updateEscalateInvoice() {
        DashboardData data = getDashData(DashboardParsing.OTHER, "Invoices will escalate within the next 8 hours.");
        if (data != null && data.count > 0 && isShowingMine) {
            SpannableString ss = new SpannableString(" " + String.valueOf(data.count) + " " + data.listitem);
            // The end index is 12 because "Invoices" is two characters longer than "Orders"; for a
            // count of 3, indices 1 to 12 cover "3 Invoices ".
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 1, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvInvoiceEscalate.setVisibility(View.VISIBLE);
            tvInvoiceEscalate.setText(ss);
        }
        else
            tvInvoiceEscalate.setVisibility(View.GONE);
    }

    /**
     * Writes a title, a count and an amount into the three standard text children of one row
     * layout.
     */
    private void updateCell(String title, View row, String number, String amount) {
        ((TextView)row.findViewById(R.id.tv_order_name)).setText(title);
        ((TextView)row.findViewById(R.id.tv_number_order)).setText(number);
        ((TextView)row.findViewById(R.id.tv_order_amount)).setText(amount);
    }

    /**
     * Linear scan of the parsed list. Matching is exact and case-sensitive on both section and
     * list item; the first entry that matches both wins, later duplicates are ignored, and null
     * means no match.
     */
    private DashboardData getDashData(String section, String listItem) {
        for (DashboardData obj : DashboardParsing.dashboard) {
            if (obj.dashboarditem.equals(section)) {
                if (obj.listitem.equals(listItem))
                    return obj;
            }
        }
        return null;
    }


    /**
     * Redraws from the shared list each time the fragment returns, so data parsed while it was in
     * the background is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }


    /**
     * Refresh entry point used by the swipe listener; the request itself is made by
     * getDashboardDataApiCall with the stored session id.
     */
    public void getHomeDashboardData() {
        String serviceURL;
        String username;
        String password;
        String server;

        username = sharedPrefs.getString("USERNAME", "");
        password = sharedPrefs.getString("PASSWORD", "");
        server   = sharedPrefs.getString("SERVER", "");
        serviceURL = server + "?c=dashboard&m=index&a=fetch" + "&api=1" + "&loginname=" + username
                + "&password=" + password  + "&clientversion=client&datatype=json";
       getDashboardDataApiCall();
    }

    private void getDashboardDataApiCall() {

         // Authenticates with the "SID" preference; when it is absent, an empty string is sent.
         Call<ResponseBody> dashBoardObjectCall = new ApiBuilder().apiServiceResponseBody(getActivity())
                 .getDashBoard(sharedPrefs.getString("SID", ""));

         dashBoardObjectCall.enqueue(new Callback<ResponseBody>() {

             @Override
             public void onResponse(Call<ResponseBody> dashBoardObjectCall, Response<ResponseBody> response) {
                 // Only HTTP 200 counts as success; any other code is passed to onFailure with the
                 // response message, so every unsuccessful outcome both stops the spinner and
                 // shows the toast.
                 if(response.code()==200) {

                     DashboardParsing dashboardParsing = new DashboardParsing();
                     // Parsing fills the shared DashboardParsing.dashboard list that updateUI and
                     // getDashData read.
                     dashboardParsing.connectparse(response.body().byteStream());
                     // The callback can arrive after the fragment has left its activity; updateUI
                     // needs getResources, so the redraw is skipped when detached.
                     if (getActivity() != null)
                         updateUI();
                     swipeRefreshLayout.setRefreshing(false);

                 } else {
                     onFailure(dashBoardObjectCall, new Throwable(response.message()));
                 }
             }

             @Override
             public void onFailure(Call<ResponseBody> call, Throwable t) {
                 swipeRefreshLayout.setRefreshing(false);
                 // The toast needs a context, so it is only shown while the fragment is attached.
                 if (getActivity() != null)
                     Toast.makeText(getActivity(), "Unable to get dashboard data.", Toast.LENGTH_LONG).show();
             }
         });
     }


    /**
     * Position 1 ("All") shows totals for everyone, and any other position ("Mine") shows the
     * user's own. A missing entry leaves the previous figures in place instead of zeroing them.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 1) {        
            isShowingMine = false;
            DashboardData data = getDashData(DashboardParsing.APPROVALS, "All Order Approvals");
            if (data != null) {
                tvPendingOrderNumber.setText(String.valueOf(data.count));
                tvPendingOrderAmount.setText(data.amount);
            }
            data = getDashData(DashboardParsing.APPROVALS, "All Invoice Approvals");
            if (data != null) {
                tvPendingInvoicesNumber.setText(String.valueOf(data.count));
                tvPendingInvoicesAmt.setText(data.amount);
            }
            // Only the catalog count is updated; the catalog amount keeps its "--" placeholder.
            data = getDashData(DashboardParsing.CATALOGREQUEST, "All Catalog Request");
            if (data != null) {
                tvPendingCatalogNumber.setText(String.valueOf(data.count));
            }
        } else {
            isShowingMine = true;
            DashboardData data = getDashData(DashboardParsing.APPROVALS, "My Order Approvals");
            if (data != null) {
                tvPendingOrderNumber.setText(String.valueOf(data.count));
                tvPendingOrderAmount.setText(data.amount);
            }
            data = getDashData(DashboardParsing.APPROVALS, "My Invoice Approvals");
            if (data != null) {
                tvPendingInvoicesNumber.setText(String.valueOf(data.count));
                tvPendingInvoicesAmt.setText(data.amount);
            }
            data = getDashData(DashboardParsing.CATALOGREQUEST, "My Catalog Request");
            if (data != null) {
                tvPendingCatalogNumber.setText(String.valueOf(data.count));
            }

        }
        // Escalation notices depend on isShowingMine, so they are recomputed after every switch;
        // switching to "All" hides them.
        updateEscalateOrders();
        updateEscalateInvoice();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
