package com.garmerix.opsbuyer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garmerix.opsbuyer.network.ApiBuilder;
import com.garmerix.opsbuyer.parsing.DashboardParsing;
import com.garmerix.opsbuyer.parsing.InvoiceParsing;
import com.garmerix.opsbuyer.parsing.LoginParsing;
import com.garmerix.opsbuyer.parsing.OrderParsing;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;
import okhttp3.ResponseBody;

/**
 * Starts the stand-in buyer server for each test and points the app at it through the BASE_URL
 * preference (REST API) and the SERVER preference (query-string API).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected BuyerServer server;
    protected Application app;
    protected SharedPreferences prefs;

    /**
     * Called from startServer before app and prefs are set, so an override must not use them;
     * subclasses return another path to change the server's data.
     */
    protected String dataFile() throws Exception {
        return "stubs/buyer_data.json";
    }

    @Before
    public void startServer() throws Exception {
        server = new BuyerServer(dataFile());
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        // Cleared first so that only these two URLs are present at the start of each test.
        prefs.edit().clear().putString("BASE_URL", server.restUrl()).putString("SERVER", server.serverUrl()).commit();
        // These lists are static and outlive a test in the same JVM; the size assertions expect
        // them empty at the start.
        DashboardParsing.dashboard.clear();
        OrderParsing.Order.clear();
        InvoiceParsing.Invoice.clear();
        RequestValidator.dtPauseTime = null;
    }

    /** The stand-in server's data file, to be changed and handed back to writeData. */
    protected JSONObject readData() throws Exception {
        // Always the stock file, not dataFile(), so changes build on the stock data.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/buyer_data.json")), "UTF-8"));
    }

    /** Writes changed data for the stand-in server to a temporary file and returns its path. */
    protected String writeData(JSONObject data) throws IOException {
        File file = File.createTempFile("buyer_data", ".json");
        // Each test writes a new file; they go when the JVM exits.
        file.deleteOnExit();
        FileWriter out = new FileWriter(file);
        out.write(data.toString());
        out.close();
        return file.getPath();
    }

    @After
    public void stopServer() {
        // Tests may close the server early to make requests fail; destroying the process a second
        // time has no effect.
        server.close();
    }

    public interface Condition {
        boolean holds();
    }

    /** Runs the main looper until the condition holds, as the app's network answers come in. */
    protected static void waitFor(String what, Condition condition) {
        // 15 seconds in all. idleFor moves the looper clock 10 ms and runs what is due; the real
        // sleep lets network threads post their answers.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.holds()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits, without running it, until an answer is queued on the main looper, then runs it. */
    protected static void runNextAnswer() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        // Idle means nothing is due, so the loop only waits on real threads and never runs the
        // looper itself.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer came");
            }
            Thread.sleep(10);
        }
        // Runs everything that is due, the answer and whatever it posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the REST API the way LoginFragment does, storing SID and the user's data. */
    protected void restLogin(String user, String password) throws IOException {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                "{\"login_name\":\"" + user + "\",\"password\":\"" + password + "\"}");
        // A non-2xx answer gives a null body() in Retrofit, so this helper expects a successful
        // login.
        Response<ResponseBody> response = new ApiBuilder().apiServiceResponseBody(app).postUserLogin(body).execute();
        new LoginParsing().connectparse(app, response.body().byteStream());
        prefs.edit().putString("USERNAME", user).putString("PASSWORD", password).commit();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume; idle() then runs what those
        // posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected static Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            fail("no activity was started from " + from);
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return start(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** What a pull on the list does: the layout tells its listener. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            // The listener has no public getter, so it is read by field name; if the support
            // library renames the field the test fails with an AssertionError.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A horizontal finger drag across the view. */
    protected static void drag(View view, float fromX, float toX) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // All four events share down time t and are 10 ms apart. A drag from 300 to 50 sends moves
        // at 175 and at 50, then lifts at 50.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** The text of the snackbar that the activity shows, or null. */
    protected static String snackbarText(Activity activity) {
        TextView snackbar = (TextView) activity.getWindow().getDecorView()
                .findViewById(android.support.design.R.id.snackbar_text);
        return snackbar == null ? null : snackbar.getText().toString();
    }

    /** Clicks the positive button of the dialog shown last. */
    protected static void confirmDialog() {
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** AppAuth hands its requests to a browser: installs one that takes http and https. */
    protected void installBrowser() {
        PackageInfo browser = new PackageInfo();
        browser.packageName = "com.example.browser";
        // AppAuth's browser lookup reads package signatures, so the fake browser is given one.
        browser.signatures = new Signature[] {new Signature("01")};
        shadowOf(app.getPackageManager()).installPackage(browser);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = browser.packageName;
        info.activityInfo.name = "Browser";
        info.filter = new IntentFilter(Intent.ACTION_VIEW);
        info.filter.addCategory(Intent.CATEGORY_BROWSABLE);
        info.filter.addDataScheme("http");
        info.filter.addDataScheme("https");
        // Matched to a VIEW intent for an http URL; the filter also carries the BROWSABLE category
        // and both schemes.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, info);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
