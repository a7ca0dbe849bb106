/*
 * Connects PatternLockSettings to its layout by finding six views, among them the Lock9View, by id
 * under the given root and assigning them to the activity's fields, each checked to be present and
 * of the expected type. unbind nulls the stored target and those fields, and a second call throws
 * IllegalStateException.
 */
package com.obbevel.applocker2.access.activity;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obbevel.applocker2.R;
import com.obbevel.applocker2.widget.Lock9View;

public class PatternLockSettings_ViewBinding implements Unbinder {
  private PatternLockSettings target;

  public PatternLockSettings_ViewBinding(PatternLockSettings target, View source) {
    this.target = target;

    target.mNextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'mNextButton'", FrameLayout.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status_text_view, "field 'mStatus'", TextView.class);
    target.mNextImageView = Utils.findRequiredViewAsType(source, R.id.next_image_view, "field 'mNextImageView'", ImageView.class);
    // The view with this id must be a Lock9View; any other view type fails the check and stops the
    // binding.
    target.mLockView = Utils.findRequiredViewAsType(source, R.id.lock_view, "field 'mLockView'", Lock9View.class);
    target.mChangeLockType = Utils.findRequiredViewAsType(source, R.id.change_lock_type, "field 'mChangeLockType'", FrameLayout.class);
    target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'mAppIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatternLockSettings target = this.target;
    // A second call throws, because the first one already cleared the target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mNextButton = null;
    target.mStatus = null;
    target.mNextImageView = null;
    target.mLockView = null;
    target.mChangeLockType = null;
    target.mAppIcon = null;
  }
}
