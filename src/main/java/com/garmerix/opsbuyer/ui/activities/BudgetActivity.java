/*
 * Shows two budget pages in a swipeable pager with tabs, BudgetAllFragment first and
 * BudgetOverFragment second.
 */
package com.garmerix.opsbuyer.ui.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.ui.fragments.BudgetAllFragment;
import com.garmerix.opsbuyer.ui.fragments.BudgetOverFragment;

/**
 * Budget overview with the pages "All" and "Over".
 */
public class BudgetActivity extends HidingStatusBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget);

        ViewPager viewPager = (ViewPager) findViewById(R.id.budget_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the Over page; FragmentPagerAdapter calls
                // getItem only when it holds no fragment for that position yet.
                return position == 0 ? new BudgetAllFragment() : new BudgetOverFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles follow the same order as getItem, and setupWithViewPager below takes the
                // tab labels from here.
                return position == 0 ? "All" : "Over";
            }
        });
        ((TabLayout) findViewById(R.id.budget_tabs)).setupWithViewPager(viewPager);
    }
}
