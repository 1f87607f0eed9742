/*
 * Robolectric tests drive the splash, password login, PIN set-up, PIN check and unified-login
 * screens, and check the fragment in the login container, the saved preferences and the activity
 * started next. The helpers `loginAs`, `shown` and `snackbarText` share one pattern: press a
 * control, then poll with `waitFor` until the asynchronous login answer has changed the screen.
 * Timed behaviour is tested by moving the main looper's fake clock forward, not by sleeping. Tests
 * that start from a saved session seed `prefs` before the activity is created.
 */
package com.garmerix.opsbuyer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.garmerix.opsbuyer.AppTestCase;
import com.garmerix.opsbuyer.Main;
import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.ui.activities.DashboardActivity;
import com.garmerix.opsbuyer.ui.activities.LoginActivity;
import com.garmerix.opsbuyer.ui.fragments.LoginFragment;
import com.garmerix.opsbuyer.ui.fragments.PinFragment;

import net.openid.appauth.AuthorizationManagementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

public class LoginFlowTest extends AppTestCase {

    /**
     * Returns the fragment now in the login container, so a test can tell the login form from the
     * PIN screen by its type; null when none is attached.
     */
    private Fragment shown(LoginActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.login_view_container);
    }

    /**
     * Builds a resumed LoginActivity, types the credentials and presses login, then returns at
     * once; the login answer comes later, so callers poll for its effect.
     */
    private LoginActivity loginAs(String user, String password) {
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.etUserName)).setText(user);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    private String snackbarText(LoginActivity activity) {
        // One second of fake time lets posted work, such as showing a snackbar, run before the
        // lookup; null means no snackbar is showing yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView snackbar = (TextView) activity.getWindow().getDecorView()
                .findViewById(android.support.design.R.id.snackbar_text);
        return snackbar == null ? null : snackbar.getText().toString();
    }

    @Test
    public void splashOpensLoginAfterItsDelay() {
        Main main = Robolectric.setupActivity(Main.class);
        assertNotNull(main.findViewById(R.id.splashscreen));
        // Nothing has started before any time passes, so the move to login is delayed rather than
        // immediate.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // The delay comes from the `splashtime` string resource, parsed as milliseconds, so idling
        // for exactly that long runs the delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(main.getString(R.string.splashtime))));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() {
        ActivityController<Main> splash = Robolectric.buildActivity(Main.class).setup();
        // The splash is destroyed before its delay runs out; the full delay then passes and no
        // activity may start.
        splash.pause().stop().destroy();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(splash.get().getString(R.string.splashtime))));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void loginStoresTheSessionAndMovesToPinSetUp() {
        final LoginActivity activity = loginAs("jbuyer", "buyer123");
        assertEquals("Version 2.3.2 (68)", text(activity.getWindow().getDecorView(), R.id.login_build_number));
        waitFor("the PIN set-up", new Condition() {
            public boolean holds() {
                return shown(activity) instanceof PinFragment;
            }
        });
        // SETUPPIN set to true marks first-time set-up, as opposed to the PIN check in
        // returningUserChecksThePin.
        assertTrue(shown(activity).getArguments().getBoolean("SETUPPIN"));
        assertEquals(32, prefs.getString("SID", "").length());
        assertEquals("Maple Court", prefs.getString("PROPERTY", ""));
        assertEquals(0, prefs.getInt("ISMARKETPLACEADMIN", -1));
        assertEquals("jbuyer", prefs.getString("USERNAME", ""));
        // Ten characters fits the MM-dd-yyyy form, for example "06-15-2030", which is also the
        // form the returning-user test writes.
        assertEquals(10, prefs.getString("EXPIRATIONDATE", "").length());
        // The password must never be written to preferences.
        assertFalse(prefs.contains("PASSWORD"));
    }

    /**
     * The test has no assertions: it passes when delivering a failed answer to a destroyed screen
     * throws nothing.
     */
    @Test
    public void aFailedLoginAnswerAfterTheScreenIsGoneIsDropped() throws Exception {
        // The controller is kept so the screen can be torn down after the click but before the
        // answer is delivered.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) screen.get().findViewById(R.id.etUserName)).setText("jbuyer");
        ((EditText) screen.get().findViewById(R.id.etPassword)).setText("wrong");
        screen.get().findViewById(R.id.btn_login).performClick();
        screen.pause().stop().destroy();

        // the failure comes in with no screen left to show it on
        runNextAnswer();
    }

    @Test
    public void wrongPasswordShowsLoginFailedAndStays() {
        final LoginActivity activity = loginAs("jbuyer", "wrong");
        waitFor("the failure message", new Condition() {
            public boolean holds() {
                return snackbarText(activity) != null;
            }
        });
        assertEquals("LOGIN FAILED.  Please check your username and password", snackbarText(activity));
        assertTrue(shown(activity) instanceof LoginFragment);
        // With default "", an empty result means no session id was saved.
        assertEquals("", prefs.getString("SID", ""));
    }

    @Test
    public void unifiedLoginHandsTheRequestToAppAuth() {
        // A browser has to exist before the click, because the request is sent out as a browser
        // intent.
        installBrowser();

        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.btn_unifiedlogin).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthorizationManagementActivity.class.getName(), started.getComponent().getClassName());
        // AppAuth wraps the browser intent in the `authIntent` extra; only the URI prefix is
        // checked, since the query carries request parameters.
        Intent browser = started.getParcelableExtra("authIntent");
        assertTrue(browser.getDataString().startsWith("https://auth.example/unifiedlogin/authorize_request.php/?"));
    }

    @Test
    public void pinSetUpStoresThePinAndOpensTheDashboard() {
        final LoginActivity activity = loginAs("jbuyer", "buyer123");
        waitFor("the PIN set-up", new Condition() {
            public boolean holds() {
                return shown(activity) instanceof PinFragment;
            }
        });
        ((EditText) activity.findViewById(R.id.pin_entry)).setText("4321");

        // Typing the digits is enough, with no button press: the PIN is saved and the dashboard
        // starts before this check runs.
        assertEquals("4321", prefs.getString("USERPIN", ""));
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningUserChecksThePin() {
        // Tomorrow in MM-dd-yyyy (86400000 ms is one day) keeps the seeded session unexpired, so
        // the screen goes straight to the PIN check.
        String tomorrow = new SimpleDateFormat("MM-dd-yyyy").format(new Date(System.currentTimeMillis() + 86400000L));
        prefs.edit().putString("USERNAME", "jbuyer").putString("EXPIRATIONDATE", tomorrow).putString("USERPIN", "1234").commit();
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // Idling runs the posted fragment change that puts the PIN screen in place.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof PinFragment);
        EditText pin = (EditText) activity.findViewById(R.id.pin_entry);

        pin.setText("9999");
        // A wrong PIN shows a toast, clears the field and starts nothing, so the user can retry on
        // the same screen.
        assertEquals("Incorrect PIN, please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("", pin.getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        pin.setText("1234");
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
