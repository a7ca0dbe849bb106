/*
 * Butter Knife binding for FullAdActivity. The constructor looks up the seven views by id under
 * source and assigns each to the matching activity field; the ad photo must be a
 * LoadNotifyImageView, the others an ImageView or TextView. A missing view or wrong type causes an
 * exception. unbind nulls every field.
 */
package com.obbevel.applocker2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obbevel.applocker2.R;
import com.obbevel.applocker2.widget.LoadNotifyImageView;

public class FullAdActivity_ViewBinding implements Unbinder {
    private FullAdActivity target;

    @UiThread
    public FullAdActivity_ViewBinding(FullAdActivity target, View source) {
        this.target = target;

        target.mAdPhoto = Utils.findRequiredViewAsType(source, R.id.ad_photo, "field 'mAdPhoto'", LoadNotifyImageView.class);
        target.mIVClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIVClose'", ImageView.class);
        target.mIvDownload = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvDownload'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
        target.mTVClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'mTVClose'", TextView.class);
        target.mIVEmail = Utils.findRequiredViewAsType(source, R.id.iv_email, "field 'mIVEmail'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target reference is cleared first, so a repeated unbind throws IllegalStateException
        // rather than running twice.
        FullAdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdPhoto = null;
        target.mIVClose = null;
        target.mIvDownload = null;
        target.mTitle = null;
        target.mDescription = null;
        target.mTVClose = null;
        target.mIVEmail = null;
    }
}
