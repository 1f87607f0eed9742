/*
 * Exercises the dashboard's home, orders and invoices pages against the server data. The checks
 * cover counts and totals for mine and all approvals, pull to refresh, list rows and the detail
 * screens they open, and failing, late or empty answers. The TestName rule lets dataFile give the
 * "Empty" test data with no orders.
 */
package com.garmerix.opsbuyer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.parsing.InvoiceParsing;
import com.garmerix.opsbuyer.parsing.OrderParsing;
import com.garmerix.opsbuyer.ui.activities.DashboardActivity;
import com.garmerix.opsbuyer.ui.activities.InvoiceDetailActivity;
import com.garmerix.opsbuyer.ui.activities.OrderDetailActivity;
import com.garmerix.opsbuyer.ui.fragments.InvoicesFragment;
import com.garmerix.opsbuyer.ui.fragments.OrdersFragment;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class DashboardTest extends DashboardTestCase {

    @Rule
    public TestName name = new TestName();

    /**
     * Polls the count text of the pending-orders row until it equals the given value.
     */
    private void waitForPendingOrders(final View home, final String count) {
        waitFor(count + " pending orders", new Condition() {
            public boolean holds() {
                return row(home, R.id.pa_orders, R.id.tv_number_order).equals(count);
            }
        });
    }

    @Test
    public void homeShowsMineAndAllPendingApprovals() throws Exception {
        openDashboard();
        View home = page(0);
        // The default selection shows only this user's approvals.
        waitForPendingOrders(home, "4");
        assertEquals("$2,082.64", row(home, R.id.pa_orders, R.id.tv_order_amount));
        assertEquals("3", row(home, R.id.pa_invoices, R.id.tv_number_order));
        assertEquals("2", row(home, R.id.pa_catalog_request, R.id.tv_number_order));
        assertEquals("1", row(home, R.id.ipr_two_four_weeks_old, R.id.tv_number_order));
        assertEquals("1", row(home, R.id.ro_four_plus_week_old, R.id.tv_number_order));
        assertEquals("1", row(home, R.id.ri_two_weeks_old, R.id.tv_number_order));
        assertEquals("1", row(home, R.id.other_order_on_hold, R.id.tv_number_order));

        ((Spinner) home.findViewById(R.id.selector)).setSelection(1);
        // Selector position 1 switches to all approvals, so the counts rise from 4 to 6 orders, 3
        // to 5 invoices and 2 to 3 catalog requests.
        waitForPendingOrders(home, "6");
        assertEquals("$3,028.36", row(home, R.id.pa_orders, R.id.tv_order_amount));
        assertEquals("5", row(home, R.id.pa_invoices, R.id.tv_number_order));
        assertEquals("3", row(home, R.id.pa_catalog_request, R.id.tv_number_order));
    }

    @Test
    public void pullToRefreshReloadsTheHomePage() throws Exception {
        openDashboard();
        View home = page(0);
        waitForPendingOrders(home, "4");
        // PO1001 is approved through the API behind the screen, so only a reload can bring the
        // count from 4 to 3.
        new com.garmerix.opsbuyer.network.ApiBuilder().apiServiceResponseBody(app)
                .postOrderApproval(prefs.getString("SID", ""), "PO1001").execute();

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.swiperefresh_home);
        // Refreshing is turned on first, so the check below shows that the page turns it off when
        // the new data arrives.
        refresh.setRefreshing(true);
        pullToRefresh(refresh);
        waitForPendingOrders(home, "3");
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void ordersPageListsPendingOrdersUnderDateHeaders() throws Exception {
        openDashboard();
        RecyclerView list = showList(1, R.id.list_orders);

        // six pending orders on six days, newest first, each under its own date header
        assertEquals(12, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("PO1001", text(first, R.id.tv_orders_list_item_order_number));
        assertEquals("Maple Court", text(first, R.id.tv_orders_list_item_property_name));
        assertEquals("GreenScape Landscaping", text(first, R.id.tv_orders_list_item_supplier_name));

        first.findViewById(R.id.orders_item_top).performClick();
        // Tapping the row top opens the order detail with the order number as ORDERID.
        Intent detail = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("PO1001", detail.getStringExtra("ORDERID"));
    }

    @Test
    public void invoicesPageListsPendingInvoices() throws Exception {
        openDashboard();
        RecyclerView list = showList(2, R.id.list_invoice);

        assertEquals(10, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("INV-2001", text(first, R.id.tv_invoices_list_item_order_number));

        first.findViewById(R.id.item_top).performClick();
        Intent detail = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(InvoiceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The extra holds the bare invoice id 2001, not the shown number INV-2001.
        assertEquals("2001", detail.getStringExtra("INVOICEID"));
    }

    private void waitForToast(final String text) {
        waitFor("the toast " + text, new Condition() {
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void anExpiredSessionStopsEachPageLoadingAndSaysSo() throws Exception {
        openDashboard();
        View home = page(0);
        waitForPendingOrders(home, "4");
        // An unknown session id makes every later request fail while the screens stay open.
        prefs.edit().putString("SID", "expired").commit();

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.swiperefresh_home);
        refresh.setRefreshing(true);
        pullToRefresh(refresh);
        waitForToast("Unable to get dashboard data.");
        assertFalse(refresh.isRefreshing());

        ViewPager pager = (ViewPager) dashboard.findViewById(R.id.dashboard_pager);
        // Each page load fails on its own, shows its own toast and must close its progress dialog.
        pager.setCurrentItem(1);
        waitForToast("Unable to get order data.");
        assertFalse(((OrdersFragment) DashboardActivity.adapter.getItem(1)).progress.isShowing());
        pager.setCurrentItem(2);
        waitForToast("Unable to get invoice data.");
        assertFalse(((InvoicesFragment) DashboardActivity.adapter.getItem(2)).progress.isShowing());
    }

    @Test
    public void leavingTheDashboardWhileAListLoadsDropsItsAnswer() throws Exception {
        restLogin("jbuyer", "buyer123");
        for (int position = 1; position <= 2; position++) {
            // Each pass builds a fresh dashboard, turns to the orders page and then the invoices
            // page, and destroys the activity before the page's answer is handled.
            ActivityController<DashboardActivity> screen = Robolectric.buildActivity(DashboardActivity.class).setup();
            waitForPendingOrders(page(0), "4");
            ((ViewPager) screen.get().findViewById(R.id.dashboard_pager)).setCurrentItem(position);
            screen.pause().stop().destroy();
            // The pending answer runs only after destroy, and the static Order and Invoice lists
            // must stay empty, so a late answer is dropped.
            runNextAnswer();
        }
        assertTrue(OrderParsing.Order.isEmpty());
        assertTrue(InvoiceParsing.Invoice.isEmpty());
    }

    @Override
    protected String dataFile() throws Exception {
        // Only tests whose names contain "Empty" get data with the orders array emptied.
        if (!name.getMethodName().contains("Empty")) {
            return super.dataFile();
        }
        return writeData(readData().put("orders", new JSONArray()));
    }

    @Test
    public void anEmptyOrdersListOnlyClosesTheProgressDialog() throws Exception {
        openDashboard();
        ((ViewPager) dashboard.findViewById(R.id.dashboard_pager)).setCurrentItem(1);
        final OrdersFragment orders = (OrdersFragment) DashboardActivity.adapter.getItem(1);
        waitFor("the answer", new Condition() {
            public boolean holds() {
                // The progress dialog is created with the load, so the check waits for it to exist
                // and then close.
                return orders.progress != null && !orders.progress.isShowing();
            }
        });
        // An empty answer leaves the list without an adapter.
        assertNull(((RecyclerView) page(1).findViewById(R.id.list_orders)).getAdapter());
    }

    @Test
    public void aFailedLoadSaysSo() throws Exception {
        openDashboard();
        // Closing the server after the home page loads makes the invoices page request fail.
        server.close();
        ((ViewPager) dashboard.findViewById(R.id.dashboard_pager)).setCurrentItem(2);
        waitFor("the failure toast", new Condition() {
            public boolean holds() {
                return "Unable to get invoice data.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
    }
}
