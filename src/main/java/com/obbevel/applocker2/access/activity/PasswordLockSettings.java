/*
 * Runs a two-step setup of a four-digit password: the keypad fills the password field through
 * numClicked, the next button appears once four digits are shown, and pressing it moves from entry
 * to confirmation. The first entry is kept in firstPassword; when the confirmation matches it,
 * lock type 1 and the password are saved in PrefManager and the activity finishes with RESULT_OK.
 * isEnteringNew and isConfirming are always set as a pair, so exactly one is true, and Back during
 * confirmation returns to the first step instead of leaving.
 */
package com.obbevel.applocker2.access.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obbevel.applocker2.R;
import com.obbevel.applocker2.utils.PrefManager;
import com.obbevel.applocker2.utils.Utility;

public class PasswordLockSettings extends AppCompatActivity implements View.OnClickListener {

    PrefManager prefManager;

    @BindView(R.id.next_button) FrameLayout mNextButton;
    @BindView(R.id.status_text_view) TextView mStatus;
    @BindView(R.id.next_image_view) ImageView mNextImageView;
    @BindView(R.id.app_icon) ImageView mAppIcon;
    @BindView(R.id.password) TextView mPassword;

    /**
     * Held between the two steps and cleared by resetState.
     */
    String firstPassword = "";
    String confirmPassword = "";
    boolean isEnteringNew = true;
    boolean isConfirming = false;

    /**
     * Must run after ButterKnife.bind, since it uses the bound views.
     */
    private void setupViews() {
        mNextButton.setOnClickListener(this);
        mAppIcon.setImageDrawable(Utility.getAppIcon(getApplicationContext(), getPackageName()));
        resetState();
    }

    /**
     * Returns to the first step and discards any typed or remembered digits; used at start and
     * when Back is pressed during confirmation.
     */
    private void resetState() {
        mStatus.setText(getString(R.string.enter_new_password));
        mNextButton.setVisibility(View.INVISIBLE);
        mNextImageView.setImageResource(R.drawable.ic_next);
        isEnteringNew = true;
        isConfirming = false;
        firstPassword = "";
        confirmPassword = "";
        mPassword.setText(null);
    }

    /**
     * Copies the shown digits into firstPassword before clearing the field, so the same field can
     * take the confirmation entry.
     */
    private void showConfirmStep() {
        mStatus.setText(getString(R.string.enter_confirm_password));
        mNextImageView.setImageResource(R.drawable.ic_path_14);
        mNextButton.setVisibility(View.INVISIBLE);
        isEnteringNew = false;
        isConfirming = true;
        firstPassword = mPassword.getText().toString();
        mPassword.setText(null);
    }

    /**
     * Rebuilds the text from the field's current contents and the tapped view's tag: "del" drops
     * the last digit, "clear" empties the field, and any other tag is appended as it is.
     */
    public void numClicked(View view) {
        StringBuilder sb = new StringBuilder("");
        sb.append(mPassword.getText());
        // Once four digits are shown, any key first empties the field instead of acting; for
        // example, with "1234" shown, tapping 5 gives "" rather than "12345", and the next tap
        // starts a new entry.
        switch (sb.length()) {
            case 4:
                // clear all when 4 digits reached
                sb.delete(0, sb.length());
                break;
            default:
                // The tag must be a String: any other type fails the cast, and a null tag throws
                // in the switch.
                String key = (String) view.getTag();
                switch (key) {
                    case "del":
                        if (sb.length() > 0)
                            sb.deleteCharAt(sb.length() - 1);
                        break;
                    case "clear":
                        sb.delete(0, sb.length());
                        break;
                    default:
                        sb.append(key);
                        break;
                }
                break;
        }
        mPassword.setText(sb.toString());
        // Next is shown only at exactly four digits, which is what limits the password length,
        // since onClick itself only checks for an empty field.
        if (sb.length() == 4)
            mNextButton.setVisibility(View.VISIBLE);
        else
            mNextButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // During confirmation, Back restarts setup rather than leaving the screen.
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
                // The branch is chosen by the step flags and by whether the field is empty; only
                // the confirming, non-empty branch can save.
                if (isEnteringNew && TextUtils.isEmpty(mPassword.getText()))
                    Toast.makeText(getApplicationContext(), getString(R.string.password_empty_error), Toast.LENGTH_LONG).show();
                else if (isEnteringNew && !TextUtils.isEmpty(mPassword.getText())) {
                    showConfirmStep();
                }
                else if (isConfirming && TextUtils.isEmpty(mPassword.getText())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.confirm_password_empty_error), Toast.LENGTH_LONG).show();
                }
                else if (isConfirming && !TextUtils.isEmpty(mPassword.getText())) {
                    confirmPassword = mPassword.getText().toString();
                    // A mismatch keeps the confirmation step and firstPassword, so only the
                    // confirmation has to be typed again.
                    if (firstPassword.equals(confirmPassword)) {
                        // Lock type 1 makes LockScreen host the password fragment.
                        prefManager.setLockType(1); // 1 for password
                        prefManager.setPassword(firstPassword);
                        Toast.makeText(getApplicationContext(), getString(R.string.switched_to_password_successfully), Toast.LENGTH_LONG).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.password_not_matched), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.change_lock_type:
                startActivity(new Intent(this, PasswordLockSettings.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_lock_settings);
        ButterKnife.bind(this);
        // Fetched before setupViews so that onClick can save through it.
        this.prefManager = PrefManager.getInstance(this);
        setupViews();
    }

}
