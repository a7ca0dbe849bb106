/*
 * Connects PasswordLockSettings to its layout by finding five views by id under the given root and
 * assigning them to the activity's fields, each checked to be present and of the expected type.
 * unbind releases them by nulling both the stored target and those fields, and it may run only
 * once per binding.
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

public class PasswordLockSettings_ViewBinding implements Unbinder {
  private PasswordLockSettings target;

  public PasswordLockSettings_ViewBinding(PasswordLockSettings target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the view is missing or of
    // another type.
    target.mNextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'mNextButton'", FrameLayout.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status_text_view, "field 'mStatus'", TextView.class);
    target.mNextImageView = Utils.findRequiredViewAsType(source, R.id.next_image_view, "field 'mNextImageView'", ImageView.class);
    target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'mAppIcon'", ImageView.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordLockSettings target = this.target;
    // A second call throws, because the first one already cleared the target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mNextButton = null;
    target.mStatus = null;
    target.mNextImageView = null;
    target.mAppIcon = null;
    target.mPassword = null;
  }
}
