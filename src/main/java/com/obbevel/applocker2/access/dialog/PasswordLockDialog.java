/*
 * Four-digit PIN form of the lock dialog. A keypad of ten digits plus delete and clear edits the
 * text in mPassword, and the fourth digit fires a click on the hidden next button, whose handler
 * passes the entry to checkPassword. initLayout inflates and binds the layout, and setupViews
 * wires the keypad and shows the target's name and icon. initLayout first saves the current entry
 * into password, so a reload keeps the digits already typed.
 */
package com.obbevel.applocker2.access.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obbevel.applocker2.R;

public class PasswordLockDialog extends BaseLockDialog implements View.OnClickListener {

    @BindView(R.id.lock_password)
    TextView mPassword;

    @BindView(R.id.lock_next)
    FrameLayout mNextButton;

    @BindView(R.id.lock_change_order)
    FrameLayout mChangePattern;

    @BindView(R.id.lock_status)
    TextView mStatus;

    @BindView(R.id.lock_app_icon)
    ImageView mAppIcon;

    /**
     * Each button's String tag drives numClicked: "del" removes the last digit, "clear" empties
     * the entry, and any other tag is appended as text.
     */
    private int digitButtonIds[] = {
            R.id.lock_number_0,
            R.id.lock_number_1,
            R.id.lock_number_2,
            R.id.lock_number_3,
            R.id.lock_number_4,
            R.id.lock_number_5,
            R.id.lock_number_6,
            R.id.lock_number_7,
            R.id.lock_number_8,
            R.id.lock_number_9,
            R.id.lock_del,
            R.id.lock_clear
    };

    private View.OnClickListener numberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            numClicked(view);
        }
    };
    /**
     * Keeps the typed entry across initLayout, which writes it back into the new mPassword view in
     * setupViews.
     */
    private String password = "";

    public PasswordLockDialog(Context context, String packageName) {
        super(context, packageName);
        initLayout();

    }

    private void setupViews() {
        mPassword.setText(password);

        mChangePattern.setVisibility(View.INVISIBLE);
        // The next button stays hidden but still receives the callOnClick from numClicked.
        mNextButton.setVisibility(View.INVISIBLE);
        mNextButton.setOnClickListener(this);

        for (int id : digitButtonIds) {
            findViewById(id).setOnClickListener(numberClickListener);
        }
        updateStatus();
    }

    // A full 4-digit entry is cleared on the next key; reaching 4 digits submits
    private void numClicked(View view) {
        StringBuilder builder = new StringBuilder("");
        builder.append(mPassword.getText());
        // With four digits already shown, the key's own action is skipped and the entry resets.
        // For example, "1234" followed by any key gives "".
        if (builder.length() == 4) {

            builder.delete(0, builder.length());
        } else {

            String type = (String) view.getTag();
            switch (type) {
                case "del":
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    break;

                case "clear":
                    builder.delete(0, builder.length());
                    break;

                default:
                    // For example, "12" plus a button tagged "3" gives "123".
                    builder.append(type);
                    break;
            }
        }
        mPassword.setText(builder.toString());

        // "123" plus "4" gives "1234", which submits at once. A wrong entry stays shown until the
        // next key clears it.
        if (builder.length() == 4) {
            mNextButton.callOnClick();
        }
    }

    @Override
    public void updateStatus() {
        mStatus.setText(getAppName());
        Drawable icon = getAppIcon();
        if (icon != null) {
            mAppIcon.setVisibility(View.VISIBLE);
            mAppIcon.setImageDrawable(icon);
        }
    }

    @Override
    public void initLayout() {
        // This is null on the first call from the constructor, so password keeps its initial "".
        if (mPassword != null) {
            password = mPassword.getText().toString();
        }

        setContentView(R.layout.view_password_lock);
        // Binding must follow setContentView so the annotated views exist.
        ButterKnife.bind(this);
        setupViews();

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lock_next) {
            // An empty entry is never checked.
            if (!TextUtils.isEmpty(mPassword.getText())) {
                checkPassword(mPassword.getText().toString());
            }
        }
    }
}
