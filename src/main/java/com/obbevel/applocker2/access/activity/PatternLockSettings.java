/*
 * Runs a two-step setup of a pattern drawn on a Lock9View: the view reports each finished pattern
 * through onPatternComplete, which stores it as the first or the confirmation pattern depending on
 * the step, and the next button advances or saves. When both match, lock type 0 and the pattern
 * string are saved through setPassword, and the activity either opens MainActivity or, when
 * started with isChangePassword, just finishes. Without that extra, a stored password other than
 * the string "null" sends the user straight to MainActivity. The change-lock-type button opens
 * PasswordLockSettings for a result, and success there also ends this screen.
 */
package com.obbevel.applocker2.access.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obbevel.applocker2.R;
import com.obbevel.applocker2.activity.MainActivity;
import com.obbevel.applocker2.utils.PrefManager;
import com.obbevel.applocker2.utils.Utility;
import com.obbevel.applocker2.widget.Lock9View;

public class PatternLockSettings extends AppCompatActivity implements View.OnClickListener, Lock9View.CallBack {

    PrefManager prefManager;

    @BindView(R.id.next_button) FrameLayout mNextButton;
    @BindView(R.id.status_text_view) TextView mStatus;
    @BindView(R.id.next_image_view) ImageView mNextImageView;
    @BindView(R.id.lock_view) Lock9View mLockView;
    @BindView(R.id.change_lock_type) FrameLayout mChangeLockType;
    @BindView(R.id.app_icon) ImageView mAppIcon;

    String firstPattern = "";
    String confirmPattern = "";
    boolean isEnteringNew = true;
    boolean isConfirming = false;
    /**
     * Read from the "isChangePassword" extra; when true, onCreate does not skip to MainActivity
     * for an existing password, and finishing does not open MainActivity.
     */
    boolean isChangePassword = false;

    private void readChangeFlag() {
        this.isChangePassword = getIntent().getBooleanExtra("isChangePassword", false);
    }

    /**
     * Must run after ButterKnife.bind; registering as the lock view's callback is what routes
     * drawn patterns into onPatternComplete and onPatternCleared.
     */
    private void setupListeners() {
        mNextButton.setOnClickListener(this);
        mChangeLockType.setOnClickListener(this);
        mAppIcon.setImageDrawable(Utility.getAppIcon(getApplicationContext(), getPackageName()));
        mLockView.setCallBack(this);
        resetState();
    }

    /**
     * Clears both stored patterns and returns to the first step; called at start, on Back during
     * confirmation, and when PasswordLockSettings returns without success.
     */
    private void resetState() {
        mStatus.setText(getString(R.string.enter_new_pattern));
        mNextImageView.setImageResource(R.drawable.ic_next);
        mNextButton.setVisibility(View.INVISIBLE);
        isEnteringNew = true;
        isConfirming = false;
        firstPattern = "";
        confirmPattern = "";
    }

    /**
     * firstPattern was already stored by onPatternComplete, so only the step flags and texts
     * change here.
     */
    private void showConfirmStep() {
        mStatus.setText(getString(R.string.enter_confirm_pattern));
        mNextImageView.setImageResource(R.drawable.ic_path_14);
        mNextButton.setVisibility(View.INVISIBLE);
        isEnteringNew = false;
        isConfirming = true;
    }

    private void finishAndGoHome() {
        if (!isChangePassword) {
            Intent i = new Intent(PatternLockSettings.this, MainActivity.class);
            startActivity(i);
        }
        finish();
    }

    @Override
    public void onPatternComplete(String pattern) {
        // Only the first pattern has a minimum length: under four characters it is rejected with a
        // toast and firstPattern keeps its earlier value. The confirmation accepts any length and
        // relies on the equality check.
        if (isEnteringNew) {
            if (pattern.length() < 4) {
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.min_length_warning), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.show();
                return;
            } else {
                firstPattern = pattern;
            }
        } else {
            confirmPattern = pattern;
        }
        // Next appears after any accepted pattern, so the user moves on with an explicit tap
        // rather than on release.
        mStatus.setText(getString(R.string.continue_manipulate));
        mNextButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPatternCleared() {
        // Shows the prompt for the current step again and hides Next, but keeps the pattern
        // already stored for that step.
        if (isEnteringNew) {
            mStatus.setText(getString(R.string.enter_new_pattern));
        } else {
            mStatus.setText(getString(R.string.enter_confirm_pattern));
        }
        mNextButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the PasswordLockSettings launch in onClick; RESULT_OK means a
        // password was saved, so this screen ends too. Any other result, including a cancel,
        // restarts pattern setup.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                finishAndGoHome();
                return;
            }
        }
        resetState();
    }

    @Override
    public void onBackPressed() {
        if (isConfirming) {
            resetState();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_button:
                // The branch depends on the step flags and on whether the pattern stored for that
                // step is empty.
                if (isEnteringNew && TextUtils.isEmpty(firstPattern))
                    Toast.makeText(getApplicationContext(), getString(R.string.pattern_empty_error), Toast.LENGTH_LONG).show();
                else if (isEnteringNew && !TextUtils.isEmpty(firstPattern)) {
                    showConfirmStep();
                }
                else if (isConfirming && TextUtils.isEmpty(confirmPattern)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.confirm_pattern_empty_error), Toast.LENGTH_LONG).show();
                }
                else if (isConfirming && !TextUtils.isEmpty(confirmPattern)) {
                    // After a mismatch both stored patterns stay as they are; drawing again
                    // replaces confirmPattern.
                    if (firstPattern.equals(confirmPattern)) {
                        // Stored through setPassword as well, so LockScreen compares a drawn
                        // pattern's string with it just as it does a typed password.
                        prefManager.setLockType(0); // 0 for pattern
                        prefManager.setPassword(firstPattern);
                        Toast.makeText(getApplicationContext(), getString(R.string.switched_to_pattern_successfully), Toast.LENGTH_LONG).show();
                        finishAndGoHome();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.pattern_not_matched), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.change_lock_type:
                Intent i = new Intent(this, PasswordLockSettings.class);
                // Code 100 is matched in onActivityResult.
                startActivityForResult(i, 100);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readChangeFlag();
        this.prefManager = PrefManager.getInstance(this);
        // Checked before setContentView, so a launch that skips ahead never inflates or binds the
        // layout.
        if (!prefManager.getPassword().equals("null") && !isChangePassword) {
            // a lock is already set: go straight to the main screen
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
            return;
        }
        setContentView(R.layout.activity_pattern_lock_settings);
        ButterKnife.bind(this);
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLockView = null;
    }

}
