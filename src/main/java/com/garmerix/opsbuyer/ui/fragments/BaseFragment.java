package com.garmerix.opsbuyer.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * Base of the dashboard pages.
 */
public class BaseFragment extends Fragment {
}
