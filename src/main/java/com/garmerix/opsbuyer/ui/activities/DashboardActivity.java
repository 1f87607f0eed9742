/*
 * Hosts the Home, Orders and Invoices pages in a tabbed pager and starts each page's data load the
 * first time it is shown with a view. The adapter sits in a static field so other code, such as
 * OrderDecisions, can reach the Orders page by its position.
 */
package com.garmerix.opsbuyer.ui.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.ui.fragments.HomeFragment;
import com.garmerix.opsbuyer.ui.fragments.InvoicesFragment;
import com.garmerix.opsbuyer.ui.fragments.OrdersFragment;

/**
 * Shows the Home, Orders and Invoices pages; each page loads its data when it is first shown.
 */
public class DashboardActivity extends HidingStatusBarActivity {

    /**
     * Replaced on every onCreate, so it holds the adapter of the dashboard created last.
     */
    public static DashboardPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        adapter = new DashboardPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = (ViewPager) findViewById(R.id.dashboard_pager);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.dashboard_tabs)).setupWithViewPager(viewPager);
    }

    public static class DashboardPagerAdapter extends FragmentPagerAdapter {

        /**
         * Index order is relied on elsewhere: 0 Home, 1 Orders, 2 Invoices.
         */
        private final Fragment[] pages = {new HomeFragment(), new OrdersFragment(), new InvoicesFragment()};
        private final String[] titles = {"Home", "Orders", "Invoices"};
        /**
         * One flag per page, set when its load starts, so each page loads at most once per
         * adapter.
         */
        private final boolean[] loaded = new boolean[3];
        private int shownPosition;

        DashboardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /** The page fragment that is shown at this position. */
        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Keeps the array pointing at the fragment actually attached, which may be one the
            // fragment manager restored rather than the one created above.
            pages[position] = (Fragment) super.instantiateItem(container, position);
            return pages[position];
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Remembers the current page for finishUpdate.
            shownPosition = position;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            Fragment shown = pages[shownPosition];
            // A page with no view yet stays unflagged and is tried again at the next finishUpdate.
            // Example: swiping to Orders sets shownPosition to 1 and getOrderData runs once;
            // returning later starts no new load.
            if (!loaded[shownPosition] && shown.getView() != null) {
                loaded[shownPosition] = true;
                if (shown instanceof HomeFragment) {
                    ((HomeFragment) shown).getHomeDashboardData();
                } else if (shown instanceof OrdersFragment) {
                    ((OrdersFragment) shown).getOrderData();
                } else {
                    ((InvoicesFragment) shown).getInvoiceData();
                }
            }
        }
    }
}
