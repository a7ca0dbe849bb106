/*
 * Binding helper in ButterKnife's form. It assigns PasswordLockFragment's four annotated views
 * from the fragment's inflated view and sets them back to null on unbind.
 */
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

        // Lookup by id and type. The string names the field in the error raised when the view is
        // missing or has another type.
        target.mNextButton = Utils.findRequiredViewAsType(source, R.id.lock_next, "field 'mNextButton'", FrameLayout.class);
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.lock_status, "field 'mStatus'", TextView.class);
        target.mPassword = Utils.findRequiredViewAsType(source, R.id.lock_password, "field 'mPassword'", TextView.class);
        target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.lock_app_icon, "field 'mAppIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        PasswordLockFragment target = this.target;
        // A second unbind throws. target is cleared first so the helper holds no reference to the
        // fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNextButton = null;
        target.mStatus = null;
        target.mPassword = null;
        target.mAppIcon = null;
    }
}
