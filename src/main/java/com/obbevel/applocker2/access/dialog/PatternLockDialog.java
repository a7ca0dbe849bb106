/*
 * Pattern form of the lock dialog. A Lock9View pad reports a finished pattern as a string through
 * onPatternComplete, and that string goes straight to checkPassword, so the pattern is compared
 * with the stored password as text. The next and change-lock-type buttons are hidden, and
 * updateStatus shows the target's name and icon.
 */
package com.obbevel.applocker2.access.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obbevel.applocker2.R;
import com.obbevel.applocker2.widget.Lock9View;

public class PatternLockDialog extends BaseLockDialog implements Lock9View.CallBack {

    @BindView(R.id.lock_next)
    FrameLayout mNextButton;

    @BindView(R.id.lock_change_order)
    FrameLayout mChangeLockType;

    @BindView(R.id.lock_status)
    TextView mStatus;

    @BindView(R.id.lock_app_icon)
    ImageView mAppIcon;

    @BindView(R.id.lock_pad)
    Lock9View mLockView;

    public PatternLockDialog(Context context, String packageName) {
        super(context, packageName);
        initLayout();
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        mNextButton.setVisibility(View.INVISIBLE);
        mChangeLockType.setVisibility(View.INVISIBLE);
        // Registers this dialog so the pad's completed and cleared events reach the callbacks
        // below.
        mLockView.setCallBack(this);
        updateStatus();
    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternComplete(String str) {
        checkPassword(str);
    }

    @Override
    public void updateStatus() {
        mStatus.setText(getAppName());
        Drawable icon = getAppIcon();
        // With a null icon, the icon view keeps the visibility it has in the layout.
        if (icon != null) {
            mAppIcon.setVisibility(View.VISIBLE);
            mAppIcon.setImageDrawable(icon);
        }
    }

    @Override
    public void initLayout() {
        // setContentView, then binding, then setupViews; the views must exist before they are
        // bound and used.
        setContentView(R.layout.view_pattern_lock);
        ButterKnife.bind(this);
        setupViews();

    }
}
