/*
 * Drives invoice decisions: approve, endorse and reject, from the invoice list and from the detail
 * screen, plus the image viewer and a failed approval. Each change is checked three ways: by the
 * snackbar message, by the server's invoice status read back through the API, and for the list
 * swipe, by the dashboard counts held in DashboardParsing.
 */
package com.garmerix.opsbuyer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.invoice.PdfView;
import com.garmerix.opsbuyer.network.ApiBuilder;
import com.garmerix.opsbuyer.parsing.DashboardData;
import com.garmerix.opsbuyer.parsing.DashboardParsing;
import com.garmerix.opsbuyer.ui.activities.InvoiceDetailActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

public class InvoiceDecisionsTest extends DashboardTestCase {

    private String status(String invoiceId) throws Exception {
        // Reads the status straight from the server, so it does not depend on what the screens
        // show.
        String body = new ApiBuilder().apiServiceResponseBody(app)
                .getInvoiceDetails(prefs.getString("SID", ""), invoiceId).execute().body().string();
        return new JSONObject(body).getJSONObject("invoice").getJSONObject("header").getString("status");
    }

    /**
     * Returns null when no attached row has the number. Header rows have no number view and are
     * skipped.
     */
    private View invoiceRow(RecyclerView list, String number) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.findViewById(R.id.tv_invoices_list_item_order_number) != null
                    && text(child, R.id.tv_invoices_list_item_order_number).equals(number)) {
                return child;
            }
        }
        return null;
    }

    private View showInvoice(String number) throws Exception {
        openDashboard();
        return invoiceRow(showList(2, R.id.list_invoice), number);
    }

    private InvoiceDetailActivity openDetail(String number) throws Exception {
        // The row top opens the detail screen, which startNext returns.
        showInvoice(number).findViewById(R.id.item_top).performClick();
        return (InvoiceDetailActivity) startNext(dashboard);
    }

    private int myInvoiceApprovals() {
        for (DashboardData data : DashboardParsing.dashboard) {
            if (data.listitem.equals("My Invoice Approvals")) {
                return data.count;
            }
        }
        // Returns -1 when no "My Invoice Approvals" entry exists yet, so a wait on it keeps
        // polling.
        return -1;
    }

    @Test
    public void detailShowsTheHeaderAndEveryLineItem() throws Exception {
        InvoiceDetailActivity detail = openDetail("INV-2003");
        final RecyclerView items = (RecyclerView) detail.findViewById(R.id.invoice_detail_line_items);
        waitFor("the line items", new Condition() {
            public boolean holds() {
                // INV-2003 has exactly one line item.
                return items.getAdapter() != null && items.getChildCount() == 1;
            }
        });
        View root = detail.getWindow().getDecorView();
        assertEquals("Cedar Heights", text(root, R.id.invoice_detail_item_property_name));
        assertEquals("BrightLight Electric", text(root, R.id.invoice_detail_item_supplier_name));
        assertEquals("Invoice #INV-2003", text(root, R.id.invoice_detail_number));
        assertEquals("$187.20", text(root, R.id.invoice_detail_item_amount));
        assertEquals("Ballast", text(items.getChildAt(0), R.id.invoices_detail_Line_item_title));
    }

    @Test
    public void approveFromTheListSwipeButtonUpdatesTheDashboard() throws Exception {
        View row = showInvoice("INV-2001");
        waitFor("the dashboard data", new Condition() {
            public boolean holds() {
                // Waits for the dashboard counts to load, so the later drop from 3 to 2 can only
                // come from the approval.
                return myInvoiceApprovals() == 3;
            }
        });
        // Dragging from near the right edge to x=10 opens the swipe buttons.
        drag(row, row.getWidth() - 10, 10);
        assertEquals(View.VISIBLE, row.findViewById(R.id.bottom_wrapper_2).getVisibility());
        row.findViewById(R.id.check).performClick();
        // The action runs only after the confirmation dialog is accepted.
        confirmDialog();

        // The message uses the bare id 2001, the property, the supplier and the amount.
        assertEquals("Invoice #2001 for Maple Court to GreenScape Landscaping for $850.00 has been approved",
                waitForSnackbar(dashboard));
        waitFor("the new dashboard totals", new Condition() {
            public boolean holds() {
                return myInvoiceApprovals() == 2;
            }
        });
        waitFor("INV-2001 to leave the list", new Condition() {
            public boolean holds() {
                RecyclerView list = (RecyclerView) page(2).findViewById(R.id.list_invoice);
                // An empty list would also lack INV-2001, so the wait needs at least one row to be
                // present.
                return list.getChildCount() > 0 && invoiceRow(list, "INV-2001") == null;
            }
        });
        assertEquals("approved", status("2001"));
    }

    @Test
    public void endorseAndRejectFromTheDetailScreen() throws Exception {
        InvoiceDetailActivity detail = openDetail("INV-2004");
        detail.findViewById(R.id.invoice_detail_edit).performClick();
        confirmDialog();
        assertTrue(waitForSnackbar(detail).endsWith("has been endorsed"));
        assertEquals("endorsed", status("2004"));
        // the detail screen closes once its message is gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(detail.isFinishing());

        detail = openDetail("INV-2002");
        ((EditText) detail.findViewById(R.id.invoice_detail_notes)).setText("Duplicate charge");
        detail.findViewById(R.id.invoice_detail_delete).performClick();
        confirmDialog();
        assertTrue(waitForSnackbar(detail).endsWith("has been rejected"));
        assertEquals("rejected", status("2002"));
    }

    @Test
    public void rejectFromTheListWithoutANoteOpensTheNotes() throws Exception {
        showInvoice("INV-2005").findViewById(R.id.delete).performClick();
        confirmDialog();

        // With no note, the rejection is not sent: the detail screen opens with the notes field
        // focused, and the status stays pending.
        assertEquals("Your administrator requests a brief description for the rejection.", waitForSnackbar(dashboard));
        Activity detail = startNext(dashboard);
        assertTrue(detail.findViewById(R.id.invoice_detail_notes).hasFocus());
        assertEquals("pending", status("2005"));
    }

    @Test
    public void imageButtonOpensTheInvoiceImage() throws Exception {
        showInvoice("INV-2002").findViewById(R.id.photo).performClick();
        PdfView pdf = (PdfView) startNext(dashboard);
        String loaded = shadowOf((WebView) pdf.findViewById(R.id.web_UrlLink)).getLastLoadedUrl();
        // The web view loads a viewer page, and the invoice image link is carried in its url query
        // parameter.
        assertEquals("https://buyer.example/images/INV-2002.pdf?version=2&page=1", Uri.parse(loaded).getQueryParameter("url"));
    }

    @Test
    public void aFailedApprovalSaysSo() throws Exception {
        InvoiceDetailActivity detail = openDetail("INV-2001");
        // The server is closed after the detail screen has loaded, so only the approval request
        // fails.
        server.close();
        detail.findViewById(R.id.invoice_detail_check).performClick();
        confirmDialog();
        assertEquals("This invoice could not be approved, please try again later.", waitForSnackbar(detail));
    }
}
