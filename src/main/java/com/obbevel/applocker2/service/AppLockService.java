/*
 * Keeps the set of locked package names and, on each foreground-package report received through a
 * local broadcast, shows, retargets or dismisses a single lock dialog. onCreate makes this the
 * static instance, loads the locked apps from PrefManager and registers the receiver; onDestroy
 * unregisters it, dismisses a showing dialog and clears the instance. unlockApp lets one package
 * come to the front without the dialog until a different package is reported. Other code reaches
 * the running service through getInstance and onLockedAppsChanged.
 */
package com.obbevel.applocker2.service;

import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;

import com.obbevel.applocker2.access.dialog.BaseLockDialog;
import com.obbevel.applocker2.access.dialog.PasswordLockDialog;
import com.obbevel.applocker2.access.dialog.PatternLockDialog;
import com.obbevel.applocker2.model.AppItem2;
import com.obbevel.applocker2.utils.PrefManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows the lock dialog over a locked app when {@link PackageMonitorService} reports it in front.
 */
public class AppLockService extends PackageMonitorService {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no service is running;
     * onLockedAppsChanged checks for that.
     */
    private static AppLockService instance;

    private final Set<String> lockedPackages = new HashSet<>();
    private String unlockedPackage;
    private BaseLockDialog lockDialog;

    private final BroadcastReceiver foregroundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "package_name" extra gives null, which onPackageInFront ignores.
            onPackageInFront(intent.getStringExtra("package_name"));
        }
    };

    public static Intent getStartIntent(Context context) {
        return new Intent(context, AppLockService.class);
    }

    /**
     * True for any mode other than MODE_ALLOWED; MainScreenTest sets MODE_IGNORED to make the
     * usage-access prompt appear.
     */
    public static boolean needsUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode != AppOpsManager.MODE_ALLOWED;
    }

    public static AppLockService getInstance() {
        return instance;
    }

    /**
     * Does nothing when no service instance exists; otherwise rereads the locked list so the
     * change applies to the next report.
     */
    public static void onLockedAppsChanged() {
        if (instance != null)
            instance.loadLockedApps();
    }

    private void loadLockedApps() {
        // Cleared first so that packages unlocked since the last load drop out.
        lockedPackages.clear();
        for (AppItem2 app : PrefManager.getInstance(this).getLockedApps())
            lockedPackages.add(app.getPackageName());
    }

    public void unlockApp(String packageName) {
        // A one-time pass: onPackageInFront clears it as soon as a different package is reported.
        unlockedPackage = packageName;
    }

    private void onPackageInFront(String packageName) {
        if (packageName == null || packageName.equals(unlockedPackage))
            return;

        // Reached only for a package other than the unlocked one, so the pass ends here. Example:
        // after unlockApp for mail, a second mail report is ignored; a camera report then clears
        // the pass, and mail is locked again on its next report.
        unlockedPackage = null;
        if (lockedPackages.contains(packageName)) {
            // Lock type 1 is a PIN: LockSettingsTest sees 1 saved for a PIN and 0 for a pattern.
            boolean password = PrefManager.getInstance(this).getLockType() == 1;
            // Builds a new dialog when there is none or when the stored lock type no longer
            // matches the dialog's kind; otherwise the existing dialog is pointed at the new
            // package.
            if (lockDialog == null || password != (lockDialog instanceof PasswordLockDialog))
                lockDialog = password ? new PasswordLockDialog(this, packageName) : new PatternLockDialog(this, packageName);
            else
                lockDialog.updatePackage(packageName);

            // Calls show only when the dialog is not already on screen, so a switch between two
            // locked apps just updates it.
            if (!lockDialog.isShowing())
                lockDialog.show();
        } else if (lockDialog != null && lockDialog.isShowing()) {
            // An unlocked package in front hides a dialog that is still showing.
            lockDialog.dismiss();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        loadLockedApps();
        LocalBroadcastManager.getInstance(this).registerReceiver(foregroundReceiver, new IntentFilter("com.applocker.lock"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(foregroundReceiver);
        // Dismisses a dialog left on screen so it does not stay up after the service stops.
        if (lockDialog != null && lockDialog.isShowing())
            lockDialog.dismiss();
        instance = null;
        super.onDestroy();
    }
}
