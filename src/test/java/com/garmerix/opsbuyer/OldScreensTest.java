/*
 * Robolectric tests that drive the older screens (login, dashboard, orders, invoices, approval and
 * rejection, settings) against the server process that AppTestCase starts for each test. dataFile
 * picks the server's data per test from the method name. Each test checks what the user sees, such
 * as list rows and toasts, and also checks the static lists in the parsing classes. Some tests
 * read an item's status back from the server over the query-string API. The failure tests close
 * the server while screens are still open, so the requests that follow get no answer.
 */
package com.garmerix.opsbuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.garmerix.opsbuyer.dashboard.Dashboard;
import com.garmerix.opsbuyer.invoice.Invoice;
import com.garmerix.opsbuyer.invoice.PdfView;
import com.garmerix.opsbuyer.invoice.RejectInvoice;
import com.garmerix.opsbuyer.login.Login;
import com.garmerix.opsbuyer.order.ApproveOrder;
import com.garmerix.opsbuyer.order.Budget;
import com.garmerix.opsbuyer.order.Order;
import com.garmerix.opsbuyer.order.RejectOrder;
import com.garmerix.opsbuyer.parsing.DashboardParsing;
import com.garmerix.opsbuyer.parsing.InvoiceParsing;
import com.garmerix.opsbuyer.parsing.OrderParsing;
import com.garmerix.opsbuyer.setting.Setting;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The tall screen lets each list view lay out all its rows at once. The dashboard test counts 23
 * laid-out children, and listRow only finds rows that are on screen.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class OldScreensTest extends AppTestCase {

    @Rule
    public TestName name = new TestName();

    /**
     * The same value goes into the server's data and into the login form, so the two always match.
     */
    private static final String RESERVED_PASSWORD = "bu&y er+1#%";

    /**
     * The paging test runs on data with 25 pending orders, more than one page of 20; the reserved
     * characters test on data where jbuyer's password holds query-string delimiters.
     */
    @Override
    protected String dataFile() throws Exception {
        // Only aPasswordWithReservedCharactersSignsInAndApproves matches. Its data gives the first
        // user this password.
        if (name.getMethodName().contains("Reserved")) {
            JSONObject data = readData();
            data.getJSONArray("users").getJSONObject(0).put("password", RESERVED_PASSWORD);
            return writeData(data);
        }
        // Every test except the paging one uses the unchanged data file.
        if (!name.getMethodName().contains("NextPage")) {
            return super.dataFile();
        }
        JSONObject data = readData();
        JSONArray orders = data.getJSONArray("orders");
        JSONObject template = orders.getJSONObject(0);
        // Nineteen copies of the first order are added to the six orders the other tests see,
        // giving 25. Their ids run from PO3100 to PO3118, and days_ago runs from 2 to 20.
        for (int i = 0; i < 19; i++) {
            orders.put(new JSONObject(template.toString()).put("id", "PO3" + (100 + i)).put("days_ago", 2 + i));
        }
        return writeData(data);
    }

    /**
     * Puts the test user's credentials straight into the preferences without going through Login.
     * Tests call this before starting any screen that needs them.
     */
    private void signIn() {
        prefs.edit().putString("USERNAME", "jbuyer").putString("PASSWORD", "buyer123").commit();
    }

    /** Waits for the activity to start another one, and starts that one. */
    private Activity waitForNext(final Activity from) {
        // Uses peek rather than get, so the intent stays queued for startNext to take and start.
        waitFor("the next screen", new Condition() {
            public boolean holds() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return startNext(from);
    }

    /**
     * Asks the server for an order's or an invoice's line items and returns the header status. For
     * kind "order" and id "PO1001", the URL ends in orderoid=PO1001 and the status is read from
     * workorder.header.status.
     */
    private String status(String kind, String id) throws Exception {
        String url = server.serverUrl() + "?c=" + kind + "&m=lineitem&a=fetch&api=1&loginname=jbuyer&password=buyer123&"
                + (kind.equals("order") ? "orderoid=" : "invoiceoid=") + id;
        String body = new DashboardParsing().convertStreamToString(TestConnection.open(url));
        return new JSONObject(body).getJSONObject(kind.equals("order") ? "workorder" : "invoice")
                .getJSONObject("header").getString("status");
    }

    /**
     * Returns the Order screen, which starts only after the dashboard's orders request has been
     * answered.
     */
    private Order openOrders() {
        signIn();
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        dashboard.findViewById(R.id.iconOrders).performClick();
        return (Order) waitForNext(dashboard);
    }

    private Invoice openInvoices() {
        signIn();
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        dashboard.findViewById(R.id.iconInvoices).performClick();
        return (Invoice) waitForNext(dashboard);
    }

    /**
     * getChildAt counts only the rows laid out, so the list position is shifted by the first
     * visible position. A row that is not on screen gives null.
     */
    private View listRow(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Opens the approval screen of PO1001, the sixth row of the orders. */
    private ApproveOrder openApproval(Order orders) {
        // Position 5 is the sixth row. The approval screen starts without waiting, so startNext
        // can take its intent at once.
        listRow(orders, 5).findViewById(R.id.btnapprove).performClick();
        return (ApproveOrder) startNext(orders);
    }

    private void waitForToast(final String text) {
        waitFor("the toast " + text, new Condition() {
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Logs in through the form and checks that the dashboard list is filled from the parsed rows.
     */
    @Test
    public void loginOpensTheDashboardWithItsRows() {
        Login login = Robolectric.setupActivity(Login.class);
        ((EditText) login.findViewById(R.id.edtserver)).setText(server.serverUrl());
        ((EditText) login.findViewById(R.id.edtusername)).setText("jbuyer");
        ((EditText) login.findViewById(R.id.edtpassword)).setText("buyer123");
        login.findViewById(R.id.btnlogin).performClick();

        Dashboard dashboard = (Dashboard) waitForNext(login);
        ListView rows = (ListView) dashboard.findViewById(android.R.id.list);
        // The adapter shows exactly the rows that DashboardParsing holds.
        assertEquals(DashboardParsing.dashboard.size(), rows.getAdapter().getCount());
        // All 23 rows are laid out as child views, which the tall screen makes possible.
        assertEquals(23, rows.getChildCount());
        assertEquals(DashboardParsing.APPROVALS, text(rows.getChildAt(0), R.id.txtorderlistitem));
        assertEquals(DashboardParsing.ROG, text(rows.getChildAt(6), R.id.txtorderlistitem));
    }

    /**
     * A failed login restarts Login itself rather than opening the dashboard.
     */
    @Test
    public void aWrongPasswordToastsAndStaysOnLogin() {
        Login login = Robolectric.setupActivity(Login.class);
        ((EditText) login.findViewById(R.id.edtserver)).setText(server.serverUrl());
        ((EditText) login.findViewById(R.id.edtusername)).setText("jbuyer");
        ((EditText) login.findViewById(R.id.edtpassword)).setText("wrong");
        login.findViewById(R.id.btnlogin).performClick();

        Activity next = waitForNext(login);
        assertTrue(next instanceof Login);
        assertEquals("Please enter the correct username password and server!", ShadowToast.getTextOfLatestToast());
        assertTrue(DashboardParsing.dashboard.isEmpty());
    }

    @Test
    public void dashboardRefreshAndBottomButtonsOpenFreshScreens() {
        signIn();
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        // Starts empty because AppTestCase clears the parsing lists before each test and no
        // request has been made yet.
        assertEquals(0, ((ListView) dashboard.findViewById(android.R.id.list)).getAdapter().getCount());

        // Refresh starts a new Dashboard once the data has loaded, so the check is made on that
        // new instance.
        dashboard.findViewById(R.id.btnrefresh).performClick();
        Dashboard refreshed = (Dashboard) waitForNext(dashboard);
        assertEquals(23, ((ListView) refreshed.findViewById(android.R.id.list)).getAdapter().getCount());

        refreshed.findViewById(R.id.iconInvoices).performClick();
        assertTrue(waitForNext(refreshed) instanceof Invoice);
        assertEquals(5, InvoiceParsing.Invoice.size());
        refreshed.findViewById(R.id.iconSettings).performClick();
        // Settings opens without a request, so startNext takes its intent at once without waiting.
        assertTrue(startNext(refreshed) instanceof Setting);
    }

    /**
     * Row 4 is PO1002. Its down arrow expands the row in place, showing its two line items in a
     * sublist.
     */
    @Test
    public void orderListExpandsToLineItemsAndOpensItsScreens() {
        Order orders = openOrders();
        assertEquals(6, ((ListView) orders.findViewById(android.R.id.list)).getAdapter().getCount());
        View row = listRow(orders, 4);
        assertEquals("PO1002", text(row, R.id.txtwtnvalue));

        row.findViewById(R.id.btndownarrow).performClick();
        ListView items = (ListView) row.findViewById(R.id.sublist);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals(View.VISIBLE, row.findViewById(R.id.lytlist).getVisibility());

        row.findViewById(R.id.btnbudget).performClick();
        Intent budget = shadowOf(orders).getNextStartedActivity();
        assertEquals(Budget.class.getName(), budget.getComponent().getClassName());
        // The Budget screen is told which order to show by its list position, and that it was
        // opened from the orders list.
        assertEquals(4, budget.getIntExtra("position", -1));
        assertTrue(budget.getBooleanExtra("fromOrder", false));
    }

    @Test
    public void orderListLoadsTheNextPageOnScroll() {
        Order orders = openOrders();
        ListView list = (ListView) orders.findViewById(android.R.id.list);
        // The first page holds 20 of the 25 orders. Selecting the last row of that page is what
        // triggers the request for the rest.
        assertEquals(20, list.getAdapter().getCount());
        list.setSelection(19);
        waitFor("the next page", new Condition() {
            public boolean holds() {
                return OrderParsing.Order.size() == 25;
            }
        });
    }

    /**
     * Approves PO1001 and then endorses PO1006, checking the server's status and the local list
     * after each step.
     */
    @Test
    public void approveAndEndorseAnOrder() throws Exception {
        Order orders = openOrders();
        ApproveOrder approve = openApproval(orders);
        ((EditText) approve.findViewById(R.id.edtrejectionreason)).setText("ok");
        // On this screen the approve button carries the id btnrejectorders.
        approve.findViewById(R.id.btnrejectorders).performClick();
        waitForToast("Approved Order SuccessFully");
        assertEquals("approved", status("order", "PO1001"));
        // The approved order is dropped from the local list, taking it from 6 to 5.
        assertEquals(5, OrderParsing.Order.size());

        // After the approval, PO1006 is in row 0. Endorsing it restarts the orders screen, which
        // is why the test waits for a next screen.
        listRow(orders, 0).findViewById(R.id.btnendorse).performClick();
        waitForNext(orders);
        assertEquals("endorsed", status("order", "PO1006"));
        assertEquals(4, OrderParsing.Order.size());
    }

    /**
     * Logs in with a password made of query-string delimiters and approves with it. A password
     * that was not encoded would fail either the login or the approval.
     */
    @Test
    public void aPasswordWithReservedCharactersSignsInAndApproves() {
        Login login = Robolectric.setupActivity(Login.class);
        ((EditText) login.findViewById(R.id.edtserver)).setText(server.serverUrl());
        ((EditText) login.findViewById(R.id.edtusername)).setText("jbuyer");
        ((EditText) login.findViewById(R.id.edtpassword)).setText(RESERVED_PASSWORD);
        login.findViewById(R.id.btnlogin).performClick();
        Activity dashboard = waitForNext(login);
        assertTrue(dashboard instanceof Dashboard);

        dashboard.findViewById(R.id.iconOrders).performClick();
        Order orders = (Order) waitForNext(dashboard);
        ApproveOrder approve = openApproval(orders);
        approve.findViewById(R.id.btnrejectorders).performClick();
        waitForToast("Approved Order SuccessFully");
        assertEquals(5, OrderParsing.Order.size());
    }

    @Test
    public void aFailedOrderApprovalSaysSo() {
        Order orders = openOrders();
        ApproveOrder approve = openApproval(orders);
        // Closing the server after the screens are open makes only the approval request fail.
        server.close();
        approve.findViewById(R.id.btnrejectorders).performClick();
        waitForToast("This order could not be approved, please try again later.");
        // A failed approval leaves all six orders in the list.
        assertEquals(6, OrderParsing.Order.size());
    }

    @Test
    public void aFailedEndorsementSaysSo() {
        // Both screens are opened before the server closes and stay alive, so each can still send
        // its endorsement request.
        Invoice invoices = openInvoices();
        final Order orders = openOrders();
        server.close();
        listRow(orders, 0).findViewById(R.id.btnendorse).performClick();
        waitForToast("This order could not be endorsed, please try again later.");
        // the list is opened again on the orders held, as the reload failed too
        waitFor("the orders to open again", new Condition() {
            public boolean holds() {
                return shadowOf(orders).peekNextStartedActivity() != null;
            }
        });
        // The reopened list still holds the six orders from before the failed reload.
        assertEquals(6, OrderParsing.Order.size());
        listRow(invoices, 0).findViewById(R.id.btnendorse).performClick();
        waitForToast("This invoice could not be endorsed, please try again later.");
    }

    @Test
    public void rejectAnOrderAsksForAReason() throws Exception {
        // The reject button is checked to be visible once this flag is set.
        prefs.edit().putInt("ISMARKETPLACEADMIN", 1).commit();
        Order orders = openOrders();
        View reject = listRow(orders, 3).findViewById(R.id.btnreject);
        assertEquals(View.VISIBLE, reject.getVisibility());
        reject.performClick();
        RejectOrder screen = (RejectOrder) startNext(orders);

        // With an empty reason, the screen shows a toast and sends nothing, so the server still
        // reports PO1003 as pending.
        screen.findViewById(R.id.btnrejectorders).performClick();
        assertEquals("Please enter a reson!", ShadowToast.getTextOfLatestToast());
        assertEquals("pending", status("order", "PO1003"));

        ((EditText) screen.findViewById(R.id.edtrejectionreason)).setText("Not needed");
        screen.findViewById(R.id.btnrejectorders).performClick();
        waitForToast("Reject Order SuccessFully");
        assertEquals("rejected", status("order", "PO1003"));
    }

    /**
     * Row 3 is INV-2002. Its PDF button opens a WebView whose URL carries the document URL as its
     * url query parameter.
     */
    @Test
    public void invoiceListExpandsAndShowsTheImage() {
        Invoice invoices = openInvoices();
        View row = listRow(invoices, 3);
        assertEquals("INV-2002", text(row, R.id.txtwtnvalue));
        row.findViewById(R.id.btndownarrow).performClick();
        assertEquals("Drain cleaning", text(((ListView) row.findViewById(R.id.sublist)).getAdapter()
                .getView(0, null, null), R.id.txtproductname));

        row.findViewById(R.id.btnpdf).performClick();
        PdfView pdf = (PdfView) startNext(invoices);
        String loaded = shadowOf((WebView) pdf.findViewById(R.id.web_UrlLink)).getLastLoadedUrl();
        // The document URL has a query string of its own. It comes back whole only if it was
        // encoded inside the outer URL; otherwise "&page=1" would be split off as a separate
        // parameter.
        assertEquals("https://buyer.example/images/INV-2002.pdf?version=2&page=1", Uri.parse(loaded).getQueryParameter("url"));
    }

    @Test
    public void aFailedInvoiceRejectionIsNotReportedAsDone() {
        Invoice invoices = openInvoices();
        // Id 9999 matches no invoice, so the server itself answers with an error rather than the
        // request failing.
        Intent intent = new Intent(invoices, RejectInvoice.class).putExtra(Invoice.ORDERID, 9999).putExtra(Invoice.POSITION, 1);
        RejectInvoice reject = start(RejectInvoice.class, intent);
        ((EditText) reject.findViewById(R.id.edtrejectionreason)).setText("Duplicate");
        reject.findViewById(R.id.btnrejectorders).performClick();
        waitForToast("No such document");
        // Neither an error answer nor a failed request removes anything from the five invoices
        // held.
        assertEquals(5, InvoiceParsing.Invoice.size());

        server.close();
        reject = start(RejectInvoice.class, new Intent(invoices, RejectInvoice.class).putExtra(Invoice.ORDERID, 2001).putExtra(Invoice.POSITION, 0));
        ((EditText) reject.findViewById(R.id.edtrejectionreason)).setText("Duplicate");
        reject.findViewById(R.id.btnrejectorders).performClick();
        waitForToast("This invoice could not be rejected, please try again later.");
        assertEquals(5, InvoiceParsing.Invoice.size());
    }

    @Test
    public void settingShowsEditsSavesAndLogsOff() {
        // Settings builds its login requests from the SERVER preference, which is set again here
        // alongside the credentials.
        signIn();
        prefs.edit().putString("SERVER", server.serverUrl()).commit();
        Setting setting = Robolectric.setupActivity(Setting.class);
        // Rows 0 to 3 show the platform, the app name with its version, the user name and the
        // masked password.
        assertEquals("Android", text(listRow(setting, 0), R.id.txtrowtitlevalue));
        assertEquals("OpsBuyer Mobile2.3.2", text(listRow(setting, 1), R.id.txtrowtitlevalue));
        assertEquals("jbuyer", text(listRow(setting, 2), R.id.txtrowtitlevalue));
        assertTrue(((android.widget.TextView) listRow(setting, 3).findViewById(R.id.txtrowtitlevalue))
                .getTransformationMethod() instanceof PasswordTransformationMethod);

        View user = listRow(setting, 2);
        // The first click on a row turns it into an edit field, and the second click puts the
        // typed value back into the row's text.
        user.performClick();
        EditText edit = (EditText) user.findViewById(R.id.edtrowtitlevalue);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.setText("madmin");
        user.performClick();
        assertEquals("madmin", text(user, R.id.txtrowtitlevalue));
        View password = listRow(setting, 3);
        password.performClick();
        ((EditText) password.findViewById(R.id.edtrowtitlevalue)).setText("admin123");
        password.performClick();

        setting.findViewById(R.id.btnsave).performClick();
        // A successful save logs in again and restarts Settings. It stores the new user name and
        // refills the dashboard's 23 rows without showing a toast.
        assertTrue(waitForNext(setting) instanceof Setting);
        assertEquals("madmin", prefs.getString("USERNAME", ""));
        assertEquals(23, DashboardParsing.dashboard.size());
        assertEquals(0, ShadowToast.shownToastCount());

        setting.findViewById(R.id.btnlogoff).performClick();
        assertTrue(startNext(setting) instanceof Login);
        // Logging off removes the stored user name and opens Login.
        assertNull(prefs.getString("USERNAME", null));
    }

    @Test
    public void aFailedSettingSaveKeepsTheWorkingLogin() {
        signIn();
        prefs.edit().putString("SERVER", server.serverUrl()).commit();
        Setting setting = Robolectric.setupActivity(Setting.class);
        View password = listRow(setting, 3);
        password.performClick();
        ((EditText) password.findViewById(R.id.edtrowtitlevalue)).setText("wrong");
        password.performClick();

        setting.findViewById(R.id.btnsave).performClick();
        waitForToast("Please enter the correct username password and server!");
        // When the new login fails, the password that still works stays stored.
        assertEquals("buyer123", prefs.getString("PASSWORD", ""));
    }

    @Test
    public void resumingAfterAMinuteWithAnExpiredSessionOpensLogin() {
        signIn();
        // The session expired an hour ago. The format matches the one this test writes for
        // EXPIRATIONDATE.
        String past = new SimpleDateFormat("MM/dd/yyyy H:mm:ss").format(new Date(System.currentTimeMillis() - 3600000L));
        prefs.edit().putString("EXPIRATIONDATE", past).commit();
        ActivityController<Setting> list = Robolectric.buildActivity(Setting.class).setup();
        ActivityController<ApproveOrder> screen = Robolectric.buildActivity(ApproveOrder.class,
                new Intent().putExtra(Order.ORDERID, "PO1001")).setup();

        list.pause();
        // The pause time is set after pause() has run, so the resume that follows sees a pause 30
        // seconds long. That short pause does not send the user back to Login.
        RequestValidator.setPauseTime(new Date(System.currentTimeMillis() - 30000L));
        list.resume();
        assertNull(shadowOf(list.get()).getNextStartedActivity());

        for (ActivityController<? extends Activity> controller : new ActivityController<?>[] {list, screen}) {
            controller.pause();
            // A pause of 61 seconds, past one minute, makes both the list screen and the approval
            // screen open Login on resume.
            RequestValidator.setPauseTime(new Date(System.currentTimeMillis() - 61000L));
            controller.resume();
            assertEquals(Login.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
