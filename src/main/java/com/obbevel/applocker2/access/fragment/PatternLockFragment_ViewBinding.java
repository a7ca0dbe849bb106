/*
 * Binding helper in ButterKnife's form. It fills PatternLockFragment's five annotated view fields
 * from the inflated view and sets them back to null on unbind.
 */
package com.obbevel.applocker2.access.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obbevel.applocker2.R;
import com.obbevel.applocker2.widget.Lock9View;

public class PatternLockFragment_ViewBinding implements Unbinder {
    private PatternLockFragment target;

    public PatternLockFragment_ViewBinding(PatternLockFragment target, View source) {
        this.target = target;

        // Each view is looked up by id and type. The string names the field in the error raised if
        // the view is absent or has another type.
        target.mNextButton = Utils.findRequiredViewAsType(source, R.id.lock_next, "field 'mNextButton'", FrameLayout.class);
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.lock_status, "field 'mStatus'", TextView.class);
        target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.lock_app_icon, "field 'mAppIcon'", ImageView.class);
        target.mLockView = Utils.findRequiredViewAsType(source, R.id.lock_pad, "field 'mLockView'", Lock9View.class);
        target.mChangeLockType = Utils.findRequiredViewAsType(source, R.id.lock_change_order, "field 'mChangeLockType'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        PatternLockFragment target = this.target;
        // Calling unbind twice throws. target is cleared before the fields so the helper releases
        // the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNextButton = null;
        target.mStatus = null;
        target.mAppIcon = null;
        target.mLockView = null;
        target.mChangeLockType = null;
    }
}
