/*
 * Returns the width in pixels of the activity's default display.
 */
package com.obbevel.applocker2.helper;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenHelper {

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the fresh DisplayMetrics in place, and the width is read from it
        // afterwards.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
