/*
 * Robolectric tests approve, endorse and reject orders from the dashboard's orders list and from
 * the order detail screen. Each decision is checked three ways: the snackbar text, whether the row
 * leaves the list, and the status the server reports afterwards. The helpers read that status
 * straight from the API with the saved session, find rows among the RecyclerView's current
 * children, and open the detail screen by tapping a row.
 */
package com.garmerix.opsbuyer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.network.ApiBuilder;
import com.garmerix.opsbuyer.ui.activities.OrderDetailActivity;

import org.json.JSONObject;
import org.junit.Test;

public class OrderDecisionsTest extends DashboardTestCase {

    /**
     * Reads `workorder.header.status` from a blocking `getOrderDetails` call on the same API
     * client, so the check does not depend on what the screen shows.
     */
    private String status(String orderId) throws Exception {
        String body = new ApiBuilder().apiServiceResponseBody(app)
                .getOrderDetails(prefs.getString("SID", ""), orderId).execute().body().string();
        return new JSONObject(body).getJSONObject("workorder").getJSONObject("header").getString("status");
    }

    /**
     * Only rows the RecyclerView currently holds as children are searched; an order not laid out
     * yields null, the same as one that has been removed.
     */
    private View orderRow(RecyclerView list, String orderId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            View number = child.findViewById(R.id.tv_orders_list_item_order_number);
            if (number != null && text(child, R.id.tv_orders_list_item_order_number).equals(orderId)) {
                return child;
            }
        }
        return null;
    }

    private OrderDetailActivity openDetail(String orderId) throws Exception {
        openDashboard();
        // Tapping the row's top surface opens the detail screen; `startNext` returns the activity
        // started from the dashboard.
        orderRow(showList(1, R.id.list_orders), orderId).findViewById(R.id.orders_item_top).performClick();
        return (OrderDetailActivity) startNext(dashboard);
    }

    private void waitUntilGone(final String orderId) {
        waitFor(orderId + " to leave the list", new Condition() {
            public boolean holds() {
                RecyclerView list = (RecyclerView) page(1).findViewById(R.id.list_orders);
                // Requiring at least one child keeps an empty list, for example while it reloads,
                // from passing as "the row is gone".
                return list.getChildCount() > 0 && orderRow(list, orderId) == null;
            }
        });
    }

    @Test
    public void detailShowsTheHeaderAndEveryLineItem() throws Exception {
        final OrderDetailActivity detail = openDetail("PO1002");
        final RecyclerView items = (RecyclerView) detail.findViewById(R.id.order_detail_line_items);
        waitFor("the line items", new Condition() {
            public boolean holds() {
                // The wait ends once the adapter exists and exactly the two line items of PO1002
                // are bound.
                return items.getAdapter() != null && items.getChildCount() == 2;
            }
        });
        View root = detail.getWindow().getDecorView();
        assertEquals("Maple Court", text(root, R.id.order_detail_item_property_name));
        assertEquals("Pioneer Plumbing", text(root, R.id.order_detail_item_supplier_name));
        assertEquals("Order #PO1002", text(root, R.id.order_detail_invioceId));
        assertEquals("$786.60", text(root, R.id.order_detail_item_amount));
        assertEquals("Water heater 40 gal", text(items.getChildAt(0), R.id.order_detail_Line_item_title));
        assertEquals("Shut-off valve", text(items.getChildAt(1), R.id.order_detail_Line_item_title));
        assertEquals("$18.75", text(items.getChildAt(1), R.id.order_detail_line_item_amount));
    }

    @Test
    public void approveFromTheListSwipeButton() throws Exception {
        openDashboard();
        RecyclerView list = showList(1, R.id.list_orders);
        View row = orderRow(list, "PO1001");
        View hidden = row.findViewById(R.id.orders_bottom_wrapper_2);
        // The bottom wrapper starts invisible, because SwipeLayout hides every view handed to
        // `addDrag`.
        assertEquals(View.INVISIBLE, hidden.getVisibility());

        // The drag must end with the row open: the bottom view visible and the top surface moved
        // left, as the next two checks require.
        drag(row, row.getWidth() - 10, 10);
        assertEquals(View.VISIBLE, hidden.getVisibility());
        assertTrue(row.findViewById(R.id.orders_item_top).getTranslationX() < 0);

        row.findViewById(R.id.orders_check).performClick();
        // Pressing the check button closes the swipe row before the confirm dialog appears.
        assertEquals(View.INVISIBLE, hidden.getVisibility());
        confirmDialog();

        // The message is built from the order number, property, supplier and amount, with a
        // thousands separator in $1,091.20.
        assertEquals("Order #PO1001 for Maple Court to GreenScape Landscaping for $1,091.20 has been approved",
                waitForSnackbar(dashboard));
        waitUntilGone("PO1001");
        assertEquals("approved", status("PO1001"));
    }

    @Test
    public void endorseAndRejectFromTheDetailScreen() throws Exception {
        OrderDetailActivity detail = openDetail("PO1004");
        // Confirming the `order_detail_edit` button's dialog endorses the order; the server status
        // is then checked as "endorsed".
        detail.findViewById(R.id.order_detail_edit).performClick();
        confirmDialog();
        assertEquals("Order #PO1004 for Cedar Heights to Acme Supply for $91.00 has been endorsed", waitForSnackbar(detail));
        assertEquals("endorsed", status("PO1004"));

        detail = openDetail("PO1002");
        ((EditText) detail.findViewById(R.id.order_detail_notes)).setText("Wrong model");
        detail.findViewById(R.id.order_detail_delete).performClick();
        confirmDialog();
        assertTrue(waitForSnackbar(detail).endsWith("has been rejected"));
        waitUntilGone("PO1002");
        assertEquals("rejected", status("PO1002"));
    }

    @Test
    public void rejectWithoutANoteAsksForOneAndSendsNothing() throws Exception {
        openDashboard();
        orderRow(showList(1, R.id.list_orders), "PO1003").findViewById(R.id.orders_delete).performClick();
        confirmDialog();

        // Rejecting without a note only shows this request and opens the detail screen focused on
        // notes; the status staying "pending" shows that no request was sent.
        assertEquals("Your administrator requests a brief description for the rejection.", waitForSnackbar(dashboard));
        Intent notes = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), notes.getComponent().getClassName());
        assertTrue(notes.getBooleanExtra("focusOnNotes", false));
        assertEquals("pending", status("PO1003"));
    }

    @Test
    public void aFailedApprovalSaysSo() throws Exception {
        OrderDetailActivity detail = openDetail("PO1001");
        // The server is closed after the detail screen has loaded, so only the approval call
        // fails.
        server.close();
        detail.findViewById(R.id.order_detail_check).performClick();
        confirmDialog();
        assertEquals("This order could not be approved, please try again later.", waitForSnackbar(detail));
    }
}
