/*
 * Shows a full-screen lock for the package named in the "package" extra, hosting a password
 * fragment when the stored lock type is 1 and a pattern fragment when it is 0. The fragment
 * reports the entered value through onResult, which compares it with the stored password. A match
 * asks AppLockService to unlock the package and finishes with RESULT_OK, while a mismatch only
 * shows a toast. Leaving the screen without a match marks the session locked in PrefManager, and
 * Back goes to the home screen instead of to the locked app.
 */
package com.obbevel.applocker2.access.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.obbevel.applocker2.R;
import com.obbevel.applocker2.access.fragment.PasswordLockFragment;
import com.obbevel.applocker2.access.fragment.PatternLockFragment;
import com.obbevel.applocker2.access.interfaces.LockCallback;
import com.obbevel.applocker2.service.AppLockService;
import com.obbevel.applocker2.utils.PrefManager;
import com.obbevel.applocker2.utils.Utility;

public class LockScreen extends AppCompatActivity implements LockCallback {

    PrefManager prefManager;

    private String packageName;
    private Fragment currentFragment;
    /**
     * Set only after a successful match; onStop reads it to decide whether to relock the session.
     */
    private boolean unlocked = false;

    @Override
    public void onResult(String value) {
        // An exact string match: both settings screens save through setPassword, so one check
        // serves typed passwords and drawn patterns alike.
        if (prefManager.getPassword().equals(value)) {
            AppLockService service = AppLockService.getInstance();
            // The service is reached only when getInstance returns non-null; otherwise the screen
            // still finishes with RESULT_OK.
            if (service != null) {
                service.unlockApp(packageName);
            }
            // When the locked package is this app itself, the session lock flag that onStop sets
            // is cleared as well.
            if (packageName.equals(getPackageName())) {
                prefManager.clearSessionLocked();
            }
            setResult(RESULT_OK);
            // Set before finish so that onStop, which runs as the activity closes, does not relock
            // the session.
            unlocked = true;
            finish();
        } else {
            int messageResId = R.string.wrong_password;
            // Lock type 0 is pattern, so the message names a pattern; every other type keeps the
            // password wording.
            if (prefManager.getLockType() == 0) {
                messageResId = R.string.wrong_pattern;
            }
            Toast toast = Toast.makeText(getApplicationContext(), messageResId, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
    }

    /**
     * Forwards a keypad view to the password fragment; while the pattern fragment is shown, or
     * none is, the tap is ignored.
     */
    public void numClicked(View view) {
        if (currentFragment != null && currentFragment instanceof PasswordLockFragment) {
            ((PasswordLockFragment) currentFragment).numClicked(view);
        }
    }

    @Override
    public void onBackPressed() {
        // Starts the home screen in a new task rather than returning to the app behind the lock.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lock_screen);
        ButterKnife.bind(this);

        // Must be supplied: onResult calls equals on it and passes it to the service.
        packageName = getIntent().getStringExtra("package");

        String appName = Utility.getAppLabel(this, packageName);
        prefManager = PrefManager.getInstance(this);

        currentFragment = null;

        if (prefManager.getLockType() == 1) {
            currentFragment = new PasswordLockFragment();
        } else if (prefManager.getLockType() == 0) {
            currentFragment = new PatternLockFragment();
        }

        // A lock type other than 0 or 1 leaves no fragment, so the screen closes without showing
        // anything.
        if (currentFragment == null) {
            finish();
            return;
        }

        Bundle args = new Bundle();
        args.putString("app_name", appName);
        args.putString("package", packageName);

        currentFragment.setArguments(args);

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, currentFragment)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentFragment = null;
    }

    /**
     * Locks the session again when the lock screen is left without unlocking.
     */
    @Override
    protected void onStop() {
        // finish runs on every stop, so once hidden the lock screen is gone and a new launch is
        // needed to show it again.
        if (!unlocked) {
            prefManager.setSessionLocked();
        }
        finish();
        super.onStop();
    }
}
