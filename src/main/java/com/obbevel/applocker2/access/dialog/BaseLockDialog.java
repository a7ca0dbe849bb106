/*
 * Full-screen lock dialog for one target package. It is shown over other apps, checks an entered
 * secret against the stored password and, on a match, asks the running AppLockService to unlock
 * that package and then dismisses itself. The constructor sets up the window, caches the target's
 * label and icon, and gets the PrefManager instance. Subclasses build their layout in initLayout
 * and redraw the label and icon in updateStatus, which updatePackage calls after switching the
 * target. The password and pattern subclasses both submit through checkPassword.
 */
package com.obbevel.applocker2.access.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.obbevel.applocker2.R;
import com.obbevel.applocker2.service.AppLockService;
import com.obbevel.applocker2.utils.PrefManager;
import com.obbevel.applocker2.utils.Utility;

public abstract class BaseLockDialog extends Dialog implements DialogInterface.OnDismissListener {

    private PrefManager prefManager;
    private String packageName;
    private String appName;
    private Drawable appIcon;
    /**
     * Set to true by checkPassword when the entry matches the stored password.
     */
    private boolean unlocked = false;

    BaseLockDialog(Context context, String packageName) {
        super(
                context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setCanceledOnTouchOutside(false);
        // Back still reaches Dialog's cancel handling only on key-up, and the key listener below
        // consumes that event, so back sends the user home instead of cancelling.
        setCancelable(true);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        if (window != null) {
            // A system window type lets the dialog appear over whichever app is in front, even
            // when the context is not an activity.
            window.setType(WindowManager.LayoutParams.TYPE_PRIORITY_PHONE);
            window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
        }

        this.packageName = packageName;
        // The label and icon are cached here and read by subclasses through the getters in
        // updateStatus; updatePackage refreshes them.
        appName = Utility.getAppLabel(getContext(), packageName);
        appIcon = Utility.getAppIcon(getContext(), packageName);
        prefManager = PrefManager.getInstance(getContext());

        // Back key sends the user to the home screen instead of closing the lock
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the up event is handled, so one press starts home once; the down event
                // returns false and passes on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    // NEW_TASK is needed because the dialog's context may not be an activity.
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(startMain);
                    return true;
                }
                return false;
            }
        });
    }

    String getAppName() {
        return appName;
    }

    Drawable getAppIcon() {
        return appIcon;
    }

    /**
     * Compares the entry with the stored password as exact text, so PIN digits and pattern strings
     * are both checked against the same saved value. On a match it marks the dialog unlocked,
     * tells the service to unlock the package if the service is running, and dismisses. On a
     * mismatch it only shows a toast and leaves the dialog open.
     */
    void checkPassword(String password) {
        String savedPassword = prefManager.getPassword();
        if (savedPassword.equals(password)) {
            AppLockService service = AppLockService.getInstance();
            unlocked = true;
            if (service != null) {
                service.unlockApp(packageName);
            }

            // When the locked target is this app itself, the session-lock flag in preferences is
            // also cleared.
            if (packageName.equals(getContext().getPackageName())) {
                prefManager.clearSessionLocked();
            }
            dismiss();
        } else {
            // Lock type 0 picks the wrong-pattern message; any other value picks the
            // wrong-password one.
            int messageId = prefManager.getLockType() == 0 ? R.string.wrong_pattern : R.string.wrong_password;
            Toast toast = Toast.makeText(getContext().getApplicationContext(), messageId, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
    }

    public abstract void initLayout();

    public abstract void updateStatus();

    @Override
    public void onDismiss(DialogInterface dialog) {
        getContext();
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * A null or empty name is ignored and the previous target is kept. Otherwise the label and
     * icon are reloaded and updateStatus redraws them.
     */
    public void updatePackage(String packageName) {
        Log.i("UpdatePackage::", packageName);
        if (!TextUtils.isEmpty(packageName)) {
            this.packageName = packageName;
            appName = Utility.getAppLabel(getContext(), packageName);
            appIcon = Utility.getAppIcon(getContext(), packageName);
            updateStatus();
        }
    }

    /**
     * Rebuilds the views through the subclass's initLayout.
     */
    public void reload() {
        initLayout();
    }
}
