/*
 * Base class that logs in over the test server, opens DashboardActivity and offers helpers to
 * reach its pages, lists, rows and snackbars. The tall screen qualifier lets each list lay out all
 * its rows, which the child-count waits in subclasses depend on.
 */
package com.garmerix.opsbuyer.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garmerix.opsbuyer.AppTestCase;
import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.ui.activities.DashboardActivity;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** A logged-in session on the dashboard, as PinFragment opens it, on a screen tall enough for every row. */
@Config(qualifiers = "w360dp-h2000dp")
public abstract class DashboardTestCase extends AppTestCase {

    /**
     * Set by openDashboard and null until it is called.
     */
    protected DashboardActivity dashboard;

    protected DashboardActivity openDashboard() throws Exception {
        // Login runs before the activity is set up, so the dashboard starts with a session.
        restLogin("jbuyer", "buyer123");
        dashboard = Robolectric.setupActivity(DashboardActivity.class);
        return dashboard;
    }

    protected View page(int position) {
        // Pages come from the static adapter on DashboardActivity. The view exists only once that
        // fragment has been created.
        return DashboardActivity.adapter.getItem(position).getView();
    }

    /** Shows the page and waits until its list has rows. */
    protected RecyclerView showList(int position, final int listId) {
        ((ViewPager) dashboard.findViewById(R.id.dashboard_pager)).setCurrentItem(position);
        final View page = page(position);
        waitFor("the list", new Condition() {
            public boolean holds() {
                RecyclerView list = (RecyclerView) page.findViewById(listId);
                // More than one child is required, so the list has at least one row past the first
                // item, which in these lists is a date header.
                return list.getAdapter() != null && list.getChildCount() > 1;
            }
        });
        // The list is looked up again after the wait rather than captured before it.
        return (RecyclerView) page.findViewById(listId);
    }

    protected String row(View page, int rowId, int textId) {
        return text(page.findViewById(rowId), textId);
    }

    /**
     * Polls until the activity shows a snackbar, then returns its text.
     */
    protected String waitForSnackbar(final Activity activity) {
        waitFor("a message", new Condition() {
            public boolean holds() {
                return snackbarText(activity) != null;
            }
        });
        return snackbarText(activity);
    }
}
