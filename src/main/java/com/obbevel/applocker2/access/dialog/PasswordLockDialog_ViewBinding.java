/*
 * Binding helper in ButterKnife's form. It assigns PasswordLockDialog's annotated view fields from
 * a source view and sets them back to null on unbind. Keypad buttons are not bound here; the
 * dialog looks them up itself in setupViews.
 */
package com.obbevel.applocker2.access.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obbevel.applocker2.R;

public class PasswordLockDialog_ViewBinding implements Unbinder {
    private PasswordLockDialog target;

    public PasswordLockDialog_ViewBinding(PasswordLockDialog target, View source) {
        this.target = target;

        // Each view is found by id and expected type. The description string names the field in
        // the error raised when the view is missing or has another type.
        target.mNextButton = Utils.findRequiredViewAsType(source, R.id.lock_next, "field 'mNextButton'", FrameLayout.class);
        target.mChangePattern = Utils.findRequiredViewAsType(source, R.id.lock_change_order, "field 'mChangePattern'", FrameLayout.class);
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.lock_status, "field 'mStatus'", TextView.class);
        target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.lock_app_icon, "field 'mAppIcon'", ImageView.class);
        target.mPassword = Utils.findRequiredViewAsType(source, R.id.lock_password, "field 'mPassword'", TextView.class);
    }

    @Override
    public void unbind() {
        PasswordLockDialog target = this.target;
        // A second unbind throws. The target reference is cleared before the fields, so the helper
        // no longer holds the dialog.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNextButton = null;
        target.mChangePattern = null;
        target.mStatus = null;
        target.mAppIcon = null;
        target.mPassword = null;
    }
}
