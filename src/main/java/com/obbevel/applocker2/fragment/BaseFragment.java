/*
 * Builds one tab's list of launchable apps, filtered by the subclass's shows test, and lets the
 * user toggle each app's lock from its row. onCreateView creates the adapter and calls reloadApps,
 * which rebuilds the locked-package set from PrefManager, hands it to the adapter and refills the
 * rows. A row's checkbox calls setLocked, which stores the change, reloads this tab and broadcasts
 * an intent carrying the tab index. After onDestroyView clears the view and adapter, reloadApps
 * and scrollToTop do nothing until the next onCreateView.
 */
package com.obbevel.applocker2.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbevel.applocker2.R;
import com.obbevel.applocker2.model.AppItem;
import com.obbevel.applocker2.model.AppItem2;
import com.obbevel.applocker2.utils.PrefManager;
import com.obbevel.applocker2.utils.Utility;

import java.util.HashSet;
import java.util.Set;

/**
 * A tab of the main screen: the launchable apps that {@link #shows(boolean)} accepts, each with a lock toggle.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Sent as the "from" extra of the lock broadcast, so the broadcast names the tab where the
     * change was made.
     */
    private final int tabIndex;
    private ListView mListView;
    private AppsAdapter mAdapter;

    BaseFragment(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * Receives whether the app's package is in the locked set; returning true keeps the app in
     * this tab. MainScreenTest observes tab 0 listing all apps, tab 1 only the locked ones and tab
     * 2 only the unlocked ones.
     */
    abstract boolean shows(boolean locked);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apps, container, false);
        mListView = view.findViewById(R.id.app_list);
        mAdapter = new AppsAdapter(getContext());
        mListView.setAdapter(mAdapter);
        // Comes after the adapter is created, because reloadApps returns early while mAdapter is
        // null.
        reloadApps();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a later reloadApps or scrollToTop call exits early instead of touching
        // views that are gone.
        mListView = null;
        mAdapter = null;
    }

    public void reloadApps() {
        // Does nothing before onCreateView, after onDestroyView, or while the fragment is not
        // attached to an activity.
        if (mAdapter == null || getActivity() == null)
            return;

        Set<String> lockedPackages = new HashSet<>();
        for (AppItem2 app : PrefManager.getInstance(getContext()).getLockedApps())
            lockedPackages.add(app.getPackageName());

        // The set is replaced before the rows are refilled, so getView checks each box against the
        // fresh locked state.
        mAdapter.lockedPackages = lockedPackages;
        mAdapter.clear();
        for (ApplicationInfo info : Utility.getLaunchableApps(getActivity())) {
            AppItem app = Utility.createAppItem(getContext(), info);
            // Apps for which createAppItem returns null are skipped. Example: with beta locked, a
            // locked-only tab gets shows(true) for beta and shows(false) for alpha and gamma, so
            // it keeps just beta.
            if (app != null && shows(lockedPackages.contains(app.getPackageName())))
                mAdapter.add(app);
        }
    }

    public void scrollToTop() {
        if (mListView != null)
            mListView.setSelection(0);
    }

    /**
     * Stores the change first, then reloads, so this tab's rows show the new state before the
     * broadcast is sent.
     */
    private void setLocked(AppItem app, boolean locked) {
        PrefManager.getInstance(getContext()).setAppLocked(app, locked);
        reloadApps();

        Intent intent = new Intent("com.obbevel.applocker.LOCKED");
        intent.putExtra("from", tabIndex);
        getContext().sendBroadcast(intent);
    }

    private class AppsAdapter extends ArrayAdapter<AppItem> {
        /**
         * Packages that were locked at the last reload; reloadApps replaces the whole set.
         */
        Set<String> lockedPackages = new HashSet<>();

        AppsAdapter(Context context) {
            super(context, R.layout.item_app);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Inflates a row only when the list has no recycled one to reuse.
            if (view == null)
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_app, parent, false);

            final AppItem app = getItem(position);
            ((ImageView) view.findViewById(R.id.item_icon)).setImageDrawable(Utility.getAppIcon(getContext(), app.getPackageName()));
            ((TextView) view.findViewById(R.id.item_name)).setText(app.getName());
            final CheckBox lock = view.findViewById(R.id.item_lock);
            lock.setChecked(lockedPackages.contains(app.getPackageName()));
            // A new listener is set on every bind and replaces the one from the row's previous
            // item, so a reused checkbox acts for the app it now shows.
            lock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox has already toggled by the time onClick runs, so isChecked
                    // gives the requested new state.
                    setLocked(app, lock.isChecked());
                }
            });
            return view;
        }
    }
}
