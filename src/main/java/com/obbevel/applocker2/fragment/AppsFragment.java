/*
 * A tab whose shows test returns true for every app, locked or not.
 */
package com.obbevel.applocker2.fragment;

/**
 * The "all" tab.
 */
public class AppsFragment extends BaseFragment {

    public AppsFragment() {
        super(0);
    }

    @Override
    boolean shows(boolean locked) {
        return true;
    }
}
