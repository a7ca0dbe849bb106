/*
 * Immutable pair of a display title and an icon resource id for one navigation entry.
 */
package com.obbevel.applocker2.model;

public class NavItem {
    private String mTitle;
    private int mIconRes;


    public NavItem(String title, int iconRes) {
        this.mTitle = title;
        this.mIconRes = iconRes;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public String getTitle() {
        return mTitle;
    }
}
