/*
 * Fragment form of the PIN screen for hosts that implement LockCallback. It reads the target's
 * package and app name from its arguments and edits the entry with the same four-digit keypad
 * rules as the dialog. On submission it hands the string to the host through callback.onResult
 * instead of checking it itself. The callback is taken from the context in onAttach and dropped in
 * onDetach. onCreate reads app_name before onCreateView calls setupViews.
 */
package com.obbevel.applocker2.access.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obbevel.applocker2.R;
import com.obbevel.applocker2.access.interfaces.LockCallback;
import com.obbevel.applocker2.utils.Utility;

public class PasswordLockFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.lock_password)
    TextView mPassword;

    @BindView(R.id.lock_next)
    FrameLayout mNextButton;

    @BindView(R.id.lock_status)
    TextView mStatus;

    /**
     * Stays empty when the arguments have no app_name entry.
     */
    String appName = "";

    @BindView(R.id.lock_app_icon)
    ImageView mAppIcon;

    /**
     * Null when the host does not implement LockCallback or after detach; submissions are then
     * dropped.
     */
    LockCallback callback;

    private void setupViews() {
        mNextButton.setVisibility(View.INVISIBLE);
        mNextButton.setOnClickListener(this);
        // Needs arguments with a "package" entry; this bundle is read here without the null check
        // that onCreate does.
        mAppIcon.setImageDrawable(Utility.getAppIcon(getContext(), getArguments().getString("package")));
        mStatus.setText(appName);
    }

    // A full 4-digit entry is cleared on the next key; reaching 4 digits submits
    public void numClicked(View view) {
        StringBuilder builder = new StringBuilder("");
        builder.append(this.mPassword.getText());

        // Four digits already shown means this key resets the entry. For example, "1234" followed
        // by any key gives "".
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
                    builder.append(type);
                    break;
            }
        }
        mPassword.setText(builder.toString());

        // The fourth digit submits. For example, "987" plus "6" gives "9876", which goes to
        // onClick through the hidden next button.
        if (builder.length() == 4) {
            mNextButton.callOnClick();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_password_lock, container, false);
        // Fields are bound to the inflated view before setupViews uses them.
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            // A context that does not implement LockCallback leaves callback null.
            if (context instanceof LockCallback) {
                callback = (LockCallback) context;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("app_name")) {
                appName = bundle.getString("app_name");
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lock_next) {
            // Submits only a non-empty entry, and only while a host callback is attached.
            if (!TextUtils.isEmpty(mPassword.getText()) && callback != null) {
                callback.onResult(mPassword.getText().toString());
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so a detached fragment does not call it.
        callback = null;
    }
}
