/*
 * Fragment form of the pattern screen for hosts that implement LockCallback. The Lock9View pad
 * reports a finished pattern through onPatternComplete, and the fragment forwards that string to
 * the host's onResult without checking it. onCreate reads app_name from the arguments,
 * onCreateView binds the views and calls setupViews, and the callback lives from onAttach to
 * onDetach.
 */
package com.obbevel.applocker2.access.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.obbevel.applocker2.widget.Lock9View;

public class PatternLockFragment extends Fragment implements Lock9View.CallBack {

    @BindView(R.id.lock_next)
    FrameLayout mNextButton;

    @BindView(R.id.lock_change_order)
    FrameLayout mChangeLockType;

    /**
     * Stays empty unless the arguments carry app_name.
     */
    String appName = "";

    @BindView(R.id.lock_status)
    TextView mStatus;

    @BindView(R.id.lock_app_icon)
    ImageView mAppIcon;

    @BindView(R.id.lock_pad)
    Lock9View mLockView;

    LockCallback callback;

    private void setupViews() {
        mNextButton.setVisibility(View.INVISIBLE);
        mChangeLockType.setVisibility(View.INVISIBLE);
        // Needs arguments with a "package" entry to load the icon.
        mAppIcon.setImageDrawable(Utility.getAppIcon(getContext(), getArguments().getString("package")));
        // Without this registration the pad's results would never reach onPatternComplete.
        mLockView.setCallBack(this);
        mStatus.setText(appName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_pattern_lock, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            if (context instanceof LockCallback) {
                callback = (LockCallback) context;
            }
        }
    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternComplete(String result) {
        // The result is dropped when no host callback is attached.
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read here so it is set before onCreateView shows it in mStatus.
            if (bundle.containsKey("app_name")) {
                appName = bundle.getString("app_name");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference taken in onAttach.
        callback = null;
    }
}
