/*
 * Checks three shared utilities against the test app and its shared preferences from AppTestCase:
 * a company row written and read back through the database session, the two logout paths of
 * SessionUtil, and the analytics calls. The analytics test reads the calls back from the
 * Robolectric log under the "Localytics" tag.
 */
package com.garmerix.opsbuyer.commonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.garmerix.opsbuyer.AppTestCase;
import com.garmerix.opsbuyer.models.OneSitePropertyManagmentCompany;
import com.garmerix.opsbuyer.models.OneSitePropertyManagmentCompanyDao;
import com.garmerix.opsbuyer.ui.activities.LoginActivity;

import net.openid.appauth.AuthorizationManagementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonUtilsTest extends AppTestCase {

    @Test
    public void companyTableStoresAndLoadsACompany() {
        // The company table starts empty, so the single-row count at the end covers only this
        // insert.
        DBSessionService db = DBSessionService.sharedInstance(app);
        OneSitePropertyManagmentCompanyDao dao = db.getSession().getOneSitePropertyManagmentCompanyDao();
        dao.deleteAll();
        // The key argument is left null and insert returns the new row's key, which is later
        // checked against getPk.
        long pk = dao.insert(new OneSitePropertyManagmentCompany(null, 4711L));

        // read back from SQLite, not from the session's cache
        db.getSession().clear();
        // Because the session cache was cleared, load has to build the object from the stored row,
        // so the assertions test what was written.
        OneSitePropertyManagmentCompany loaded = dao.load(pk);
        assertEquals(Long.valueOf(4711L), loaded.getId());
        assertEquals(Long.valueOf(pk), loaded.getPk());
        assertEquals(1, dao.loadAll().size());
    }

    @Test
    public void logoutClearsTheLoginAndOpensLoginActivity() {
        // Seeds all five login keys that a plain logout is expected to wipe.
        prefs.edit().putString("USERNAME", "jbuyer").putString("PASSWORD", "buyer123").putString("SERVER", "x")
                .putString("EXPIRATIONDATE", "12-31-2099").putString("USERPIN", "1234").commit();
        new SessionUtil(app).logout();

        for (String key : new String[] {"USERNAME", "PASSWORD", "SERVER", "EXPIRATIONDATE", "USERPIN"}) {
            // The default is null, so a key that was removed would read as null and fail; logout
            // must leave each key as an empty string.
            assertEquals(key, "", prefs.getString(key, null));
        }
        // With no single sign-on flag, logout goes straight to the login screen.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unifiedLoginLogoutHandsAnEndSessionRequestToAppAuth() {
        installBrowser();
        // The single sign-on flag sends logout down the end-session path, and that request is
        // built on NON_API_BASE_URL, as the check on the browser URL shows.
        prefs.edit().putBoolean("IsSingleSignOnLogin", true).putString("NON_API_BASE_URL", "https://sso.example/")
                .putString("USERNAME", "jbuyer").commit();
        // This path runs from a real activity, unlike the plain logout, which is given only the
        // application context.
        LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
        new SessionUtil(screen).logout();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AuthorizationManagementActivity.class.getName(), next.getComponent().getClassName());
        // AppAuth's management activity carries the browser intent in its "authIntent" extra, so
        // the end-session URL is read from there.
        Intent browser = next.getParcelableExtra("authIntent");
        assertTrue(browser.getDataString().startsWith("https://sso.example/unifiedlogin/endsession.php/?"));
        // Unlike the plain logout, this path leaves the stored user name in place.
        assertEquals("jbuyer", prefs.getString("USERNAME", ""));
    }

    @Test
    public void analyticsCallsReachTheAnalyticsService() {
        // Each of the four calls writes one line under the analytics tag in call order, so the
        // logs at indexes 0 to 3 map to these calls.
        Analytics.logEvent("Order approved");
        HashMap<String, String> attributes = new HashMap<String, String>();
        attributes.put("order", "PO1001");
        Analytics.logEvent("Order viewed", attributes);
        Analytics.setUserId("jbuyer");
        Analytics.sendConnectionStatus(app);

        List<String> logged = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Localytics")) {
            logged.add(item.msg);
        }
        assertEquals("event Order approved", logged.get(0));
        // An event with attributes logs the map in its toString form after the event name.
        assertEquals("event Order viewed {order=PO1001}", logged.get(1));
        // setUserId is logged as custom dimension 0.
        assertEquals("dimension 0=jbuyer", logged.get(2));
        assertTrue(logged.get(3).startsWith("event Network Information: "));

        // with no network at all
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Analytics.sendConnectionStatus(app);
        // This is the fifth line, the one just written by the second status call.
        assertEquals("event Network Information: NONE", ShadowLog.getLogsForTag("Localytics").get(4).msg);
    }
}
