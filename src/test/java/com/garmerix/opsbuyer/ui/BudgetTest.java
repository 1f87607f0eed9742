/*
 * Drives the budget screens opened from the order and invoice lists of a logged-in dashboard. It
 * checks ledger and GL-group rows, amounts and colours, row reuse in the adapter, the Over filter,
 * failure toasts and the tabbed BudgetActivity. The TestName rule lets dataFile give the
 * "TwoGroups" test altered server data before the dashboard opens.
 */
package com.garmerix.opsbuyer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.network.ApiBuilder;
import com.garmerix.opsbuyer.order.Budget;
import com.garmerix.opsbuyer.parsing.GLbudgetlist;
import com.garmerix.opsbuyer.ui.activities.BudgetActivity;
import com.garmerix.opsbuyer.ui.activities.DashboardActivity;
import com.garmerix.opsbuyer.ui.fragments.InvoicesFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class BudgetTest extends DashboardTestCase {

    /**
     * JUnit fills this with the running method's name, which dataFile reads to pick the data set.
     */
    @Rule
    public TestName name = new TestName();

    /** The two-groups test runs on data where PO1002 also has a line in 662000 and one in 655000. */
    @Override
    protected String dataFile() throws Exception {
        // Only tests whose names contain "TwoGroups" get altered data; all other tests use the
        // base file.
        if (!name.getMethodName().contains("TwoGroups")) {
            return super.dataFile();
        }
        JSONObject data = readData();
        JSONArray orders = data.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONArray items = orders.getJSONObject(i).getJSONArray("line_items");
            // PO1002's first line item is copied twice, at 10.0 each, once with ledger 662000 and
            // once with 655000.
            if (orders.getJSONObject(i).getString("id").equals("PO1002")) {
                // Building a new JSONObject from toString makes a separate copy, so the put calls
                // leave the original first item unchanged.
                items.put(new JSONObject(items.getJSONObject(0).toString()).put("id", "LI90").put("product_unit_price", 10.0)
                        .put("ledger", new JSONObject().put("id", "L4").put("code", "662000").put("description", "662000 Electrical Repairs")));
                items.put(new JSONObject(items.getJSONObject(0).toString()).put("id", "LI91").put("product_unit_price", 10.0)
                        .put("ledger", new JSONObject().put("id", "L2").put("code", "655000").put("description", "655000 Landscaping Supplies")));
            }
        }
        // The altered data is written out, and the value writeData returns is used as this test's
        // data file.
        return writeData(data);
    }

    /**
     * Opens the dashboard and shows the chosen page. It clicks the budget button on each row whose
     * number text matches, then returns the activity the dashboard started next.
     */
    private Budget openBudget(int page, int listId, int rowTextId, String number, int budgetButton) throws Exception {
        openDashboard();
        RecyclerView list = showList(page, listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Date header rows lack the number view, so the null check skips them before their
            // text is read.
            if (row.findViewById(rowTextId) != null && text(row, rowTextId).equals(number)) {
                row.findViewById(budgetButton).performClick();
            }
        }
        return (Budget) startNext(dashboard);
    }

    private ListView waitForRows(final Budget budget) {
        final ListView rows = (ListView) budget.findViewById(R.id.budgetList);
        waitFor("the budget rows", new Condition() {
            public boolean holds() {
                // Waits until every adapter row has a child view, which depends on the tall screen
                // set on the base class.
                return rows.getAdapter() != null && rows.getChildCount() == rows.getAdapter().getCount();
            }
        });
        return rows;
    }

    private String period(View row, int periodId, int lineId) {
        // A period block holds several lines; this reads the data text of one line inside one
        // block.
        return text(row.findViewById(periodId).findViewById(lineId), R.id.data);
    }

    @Test
    public void orderBudgetShowsItsLedgerAndGroupFromTheServerData() throws Exception {
        Budget budget = openBudget(1, R.id.list_orders, R.id.tv_orders_list_item_order_number, "PO1002", R.id.orders_budget);
        ListView rows = waitForRows(budget);

        // one ledger of the order, then its GL group
        assertEquals(2, rows.getChildCount());
        View ledger = rows.getChildAt(0);
        assertEquals("Maple Court", text(ledger, R.id.propertyname));
        assertEquals("GL-GROUP: 661000", text(ledger.findViewById(R.id.property_budget), R.id.title));
        // Remaining is budget minus open invoices: 600.00 - 1,045.00 = -445.00, which is shown
        // with a minus sign and in red.
        assertEquals("$600.00", period(ledger, R.id.monthly_budget, R.id.time_list));
        assertEquals("$1,045.00", period(ledger, R.id.monthly_budget, R.id.open_invoices_view));
        TextView remaining = (TextView) ledger.findViewById(R.id.monthly_budget).findViewById(R.id.remaining_view).findViewById(R.id.data);
        assertEquals("-$445.00", remaining.getText().toString());
        assertEquals(Color.RED, remaining.getCurrentTextColor());
        assertEquals("GL-GROUP: Repairs and Maintenance", text(rows.getChildAt(1).findViewById(R.id.property_budget), R.id.title));
    }

    @Test
    public void anOrderInTwoGroupsListsBothAndReusedRowsShowTheirOwnPeriods() throws Exception {
        Budget budget = openBudget(1, R.id.list_orders, R.id.tv_orders_list_item_order_number, "PO1002", R.id.orders_budget);
        final ListView rows = (ListView) budget.findViewById(R.id.budgetList);
        waitFor("the budget rows", new Condition() {
            public boolean holds() {
                // This waits only for the adapter, not for all rows, because the rows are then
                // built straight from the adapter.
                return rows.getAdapter() != null && rows.getChildCount() > 0;
            }
        });
        // 655000 and its group Grounds, then 661000, 662000 and their group
        ListAdapter all = rows.getAdapter();
        // Five entries: 655000 and its group Grounds, then 661000, 662000 and their group.
        assertEquals(5, all.getCount());
        assertEquals("Grounds", ((GLbudgetlist) all.getItem(1)).getLedgercode());
        assertEquals("Repairs and Maintenance", ((GLbudgetlist) all.getItem(4)).getLedgercode());

        // a 655000 row, whose QTD is within budget, reused for 661000, whose QTD is over
        View reused = all.getView(2, all.getView(0, null, rows), rows);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.qtd_budget).findViewById(R.id.remaining_linear_layout).getVisibility());

        // on Over, a 662000 row, with no period over, reused for 661000
        budget.findViewById(R.id.over_textview).performClick();
        // The Over click replaces the adapter, so it is fetched again instead of reusing the All
        // adapter.
        ListAdapter over = rows.getAdapter();
        View hidden = over.getView(3, null, rows);
        assertEquals(View.GONE, hidden.findViewById(R.id.property_budget).findViewById(R.id.title).getVisibility());
        // The view whose title was hidden for 662000 is reused for 661000, whose title must be
        // shown again.
        reused = over.getView(2, hidden, rows);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.property_budget).findViewById(R.id.title).getVisibility());
    }

    @Test
    public void invoiceBudgetOverTabKeepsOnlyOverBudgetPeriods() throws Exception {
        Budget budget = openBudget(2, R.id.list_invoice, R.id.tv_invoices_list_item_order_number, "INV-2001", R.id.img_budget);
        ListView rows = waitForRows(budget);
        View ledger = rows.getChildAt(0);
        assertEquals("GL-GROUP: 654000", text(ledger.findViewById(R.id.property_budget), R.id.title));
        // Under All the YTD block is shown. After Over, only over-budget periods remain, so the
        // monthly block stays and YTD is hidden.
        assertEquals(View.VISIBLE, ledger.findViewById(R.id.ytd_budget).getVisibility());

        budget.findViewById(R.id.over_textview).performClick();
        rows = waitForRows(budget);
        ledger = rows.getChildAt(0);
        assertEquals(View.VISIBLE, budget.findViewById(R.id.over_tabindicator).getVisibility());
        // The tab indicator must line up with the left edge of the Over label.
        assertEquals(budget.findViewById(R.id.over_textview).getLeft(), budget.findViewById(R.id.over_tabindicator).getLeft());
        assertEquals(View.VISIBLE, ledger.findViewById(R.id.monthly_budget).getVisibility());
        assertEquals(View.GONE, ledger.findViewById(R.id.ytd_budget).getVisibility());
    }

    @Test
    public void aFailedSnapshotRequestSaysSo() throws Exception {
        openDashboard();
        showList(1, R.id.list_orders);
        // The real order detail is fetched from the main server so the failing server can answer
        // Budget's first request with it.
        String detail = new ApiBuilder().apiServiceResponseBody(app)
                .getOrderDetails(prefs.getString("SID", ""), "PO1002").execute().body().string();
        MockWebServer failing = new MockWebServer();
        failing.enqueue(new MockResponse().setBody(detail));
        // The second request, the budget snapshot, gets a 500.
        failing.enqueue(new MockResponse().setResponseCode(500));
        failing.start();
        // Budget builds its requests from BASE_URL, so changing it sends them to the failing
        // server.
        prefs.edit().putString("BASE_URL", failing.url("/api/v1.0/").toString()).commit();

        // Starts the screen directly, with the extras the order list passes: position 0 and the
        // order flag.
        Intent intent = new Intent(app, Budget.class).putExtra("position", 0).putExtra("fromOrder", true);
        start(Budget.class, intent);
        waitFor("the failure toast", new Condition() {
            public boolean holds() {
                return "Could not Load Budget".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The first recorded request is the detail request and is discarded; the second must be
        // the snapshot path.
        failing.takeRequest();
        assertEquals("/api/v1.0/budget/snapshot", failing.takeRequest().getPath());
        // The progress dialog is closed on failure as well as on success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        failing.shutdown();
    }

    @Test
    public void aFailedLineItemRequestSaysSo() throws Exception {
        openDashboard();
        showList(1, R.id.list_orders);
        // Closing the main server makes the line-item request fail, which shows a different toast
        // from the snapshot failure.
        server.close();

        start(Budget.class, new Intent(app, Budget.class).putExtra("position", 0).putExtra("fromOrder", true));
        waitFor("the failure toast", new Condition() {
            public boolean holds() {
                return "Error loading budget.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void budgetActivityShowsAllAndOverPages() throws Exception {
        openDashboard();
        showList(2, R.id.list_invoice);
        // The static adapter on DashboardActivity holds the page fragments; position 2 is the
        // invoices page.
        InvoicesFragment invoices = (InvoicesFragment) DashboardActivity.adapter.getItem(2);
        invoices.startBudgetActivity(0);
        BudgetActivity activity = (BudgetActivity) startNext(dashboard);

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.budget_tabs);
        assertEquals("All", tabs.getTabAt(0).getText());
        assertEquals("Over", tabs.getTabAt(1).getText());
        RecyclerView all = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list_budget);
        // The All page lists twelve items, starting with the GL:654000 header.
        assertEquals(12, all.getAdapter().getItemCount());
        assertEquals("GL:654000 Grounds Contract", text(all.getChildAt(0), R.id.tv_budget_header));
    }
}
