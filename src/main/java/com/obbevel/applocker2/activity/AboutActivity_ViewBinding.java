/*
 * Butter Knife binding for AboutActivity. The constructor looks up five TextViews by id under
 * source and stores them in the activity's fields; a view that is missing or of another type
 * causes an exception. unbind clears those fields again.
 */
package com.obbevel.applocker2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obbevel.applocker2.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        target.mIconsFrom = Utils.findRequiredViewAsType(source, R.id.icons_from, "field 'mIconsFrom'", TextView.class);
        target.mFreepick = Utils.findRequiredViewAsType(source, R.id.freepick, "field 'mFreepick'", TextView.class);
        target.mSmashicons = Utils.findRequiredViewAsType(source, R.id.smashicons, "field 'mSmashicons'", TextView.class);
        target.mGregorCresnar = Utils.findRequiredViewAsType(source, R.id.icon_artist, "field 'mGregorCresnar'", TextView.class);
        target.mEmailUs = Utils.findRequiredViewAsType(source, R.id.email_us, "field 'mEmailUs'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is nulled before the fields are cleared, so a second unbind call hits the
        // IllegalStateException instead of clearing twice.
        AboutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIconsFrom = null;
        target.mFreepick = null;
        target.mSmashicons = null;
        target.mGregorCresnar = null;
        target.mEmailUs = null;
    }
}
