package com.obbevel.applocker2.access.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obbevel.applocker2.R;

public class PasswordLockFragment_ViewBinding implements Unbinder {
    private PasswordLockFragment target;

    public PasswordLockFragment_ViewBinding(PasswordLockFragment target, View source) {
        this.target = target;

        target.mNextButton = Utils.a(source, R.id.lock_next, "field 'mNextButton'", FrameLayout.class);
        target.mStatus = Utils.a(source, R.id.lock_status, "field 'mStatus'", TextView.class);
        target.mPassword = Utils.a(source, R.id.lock_password, "field 'mPassword'", TextView.class);
        target.mAppIcon = Utils.a(source, R.id.lock_app_icon, "field 'mAppIcon'", ImageView.class);
    }

}
