/*
 * A tab whose shows test keeps only apps whose locked flag is true.
 */
package com.obbevel.applocker2.fragment;

/**
 * The "locked" tab.
 */
public class LockedAppsFragment extends BaseFragment {

    public LockedAppsFragment() {
        super(1);
    }

    @Override
    boolean shows(boolean locked) {
        return locked;
    }
}
