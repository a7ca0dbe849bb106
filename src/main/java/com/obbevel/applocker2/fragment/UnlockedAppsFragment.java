/*
 * A tab whose shows test keeps only apps whose locked flag is false.
 */
package com.obbevel.applocker2.fragment;

/**
 * The "unlocked" tab.
 */
public class UnlockedAppsFragment extends BaseFragment {

    public UnlockedAppsFragment() {
        super(2);
    }

    @Override
    boolean shows(boolean locked) {
        return !locked;
    }
}
