/*
 * Static helpers over PackageManager and intents: building AppItem objects for installed packages,
 * listing launchable apps, reading icons and labels, formatting byte sizes, and opening links,
 * share sheets, mail and store pages. Most helpers catch failures themselves and return null,
 * false, an empty or partial list, or start nothing, so callers only need to check the returned
 * value.
 */
package com.obbevel.applocker2.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obbevel.applocker2.model.AppItem;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Utility {

    /**
     * Returns null for a null context, or on any exception or OutOfMemoryError while reading the
     * APK file or building the item.
     */
    public static AppItem createAppItem(Context c, ApplicationInfo info) {
        if (c == null) return null;
        PackageManager pm = c.getPackageManager();
        try {
            File file = new File(info.sourceDir);
            file.lastModified();
            // The size is the length in bytes of the installed APK at sourceDir; a missing file
            // gives 0.
            long size = file.length();

            // Counts as a launcher app when PackageManager offers a launch intent for the package.
            boolean isLauncher = pm.getLaunchIntentForPackage(info.packageName) != null;
            return new AppItem(c, file.getPath(), size, isLauncher, info);

        } catch (OutOfMemoryError | Exception e) {
        }
        return null;
    }

    /**
     * Sizes of 1024 bytes or less are still shown in KB; above that the value steps up to MB and
     * then GB each time it passes 1024. For example, 1536 gives "1.5 KB", and 5242880 gives 5120
     * KB, which passes 1024 and becomes "5 MB". The pattern keeps at most one decimal.
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("###.#");
        float fileSizeInKB = size / 1024f;
        String suffix = " KB";
        if (size > 1024) {
            fileSizeInKB = size / 1024f;
            if (fileSizeInKB > 1024) {
                float fileSizeInMB = fileSizeInKB / 1024;
                if (fileSizeInMB > 1024) {
                    float fileSizeInGB = fileSizeInMB / 1024;
                    fileSizeInMB = fileSizeInGB;
                    suffix = " GB";
                } else {
                    suffix = " MB";
                }
                fileSizeInKB = fileSizeInMB;
            }
        }
        return df.format(fileSizeInKB) + suffix;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view == null) return;
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void openUrl(Context c, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            // NEW_TASK allows starting from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareText(Context context, String subject, String text) {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(sharingIntent, "Share Using"));
        } catch (Exception ignore) {
        }
    }


    public static void sendEmail(Context context, String email, String subject, String text) {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("message/rfc822");
            sharingIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(sharingIntent, "Send Email"));
        } catch (ActivityNotFoundException ex) {
            shareText(context, subject, text);
        }
    }

    public static boolean isPackageEnabled(Activity act, String pkgName) {
        try {
            // This call throws for a package that is not installed, so such names return false
            // before the enabled flag is read.
            act.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            ApplicationInfo ai = act.getPackageManager().getApplicationInfo(pkgName, 0);
            return ai.enabled;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSystemApp(ApplicationInfo pkgInfo) {
        return (pkgInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static ArrayList<ApplicationInfo> getLaunchableApps(Activity act) {
        ArrayList<String> pckgNames = new ArrayList<>();
        ArrayList<ApplicationInfo> result = new ArrayList<>();

        try {
            PackageManager pm = act.getPackageManager();
            if (pm == null) return result;
            Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> activityList = pm.queryIntentActivities(launchIntent, PackageManager.GET_META_DATA);
            if (activityList == null) return result;
            if (activityList.size() == 0) return result;

            for (ResolveInfo info : activityList) {
                if (info == null) continue;
                ActivityInfo aInf = info.activityInfo;
                if (aInf == null) continue;
                ApplicationInfo appInfo = aInf.applicationInfo;
                if (appInfo == null) continue;
                String pckName = appInfo.packageName;

                // An app with several launcher activities is kept once; this app is excluded, and
                // each package must have a launch intent and also build into an AppItem.
                if (pckName != null
                        && !pckName.equals(act.getPackageName())
                        && !pckgNames.contains(pckName)
                        && pm.getLaunchIntentForPackage(pckName) != null
                        && Utility.createAppItem(act, appInfo) != null) {
                    pckgNames.add(pckName);
                    result.add(appInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void openInPlayStore(Context context, String pckgName) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pckgName));
            // Targets the Play Store activity directly; if that component cannot be started,
            // openMarketLink retries with the same URI and lets any installed handler take it.
            i.setClassName("com.android.vending", "com.android.vending"
                    + ".AssetBrowserActivity");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Exception e) {
            openMarketLink(context, pckgName);
        }
    }

    public static void openMarketLink(Context context, String pckgName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + pckgName))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static Drawable getAppIcon(Context context, String pckgName) {
        Drawable icon = null;
        try {
            // Returns null when the package is unknown or its icon cannot be loaded.
            icon = context.getPackageManager().getApplicationIcon(pckgName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    public static String getAppLabel(Context context, String pckgName) {
        String appName = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(pckgName, 0);
            // Any failure, including an unknown package or a label that is not a String, leaves
            // the result null.
            appName = (String) appInfo.loadLabel(pm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

}
