/*
 * Main screen: three pages of app lists in tabs, plus a navigation drawer. On create it redirects
 * to PatternLockSettings when no lock type is saved. Otherwise it loads the ad, starts
 * AppLockService and builds the drawer and pages. onStart shows LockScreen when the session is
 * locked and this is not the first run. onStop locks the session again unless shouldLockOnStop was
 * cleared for the About screen. Drawer clicks are stored and run only once the drawer has fully
 * closed. A broadcast receiver reloads the other pages and notifies the service when locked apps
 * change.
 */
package com.obbevel.applocker2.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obbevel.applocker2.R;
import com.obbevel.applocker2.access.activity.LockScreen;
import com.obbevel.applocker2.access.activity.PatternLockSettings;
import com.obbevel.applocker2.adapter.DrawerAdapter;
import com.obbevel.applocker2.adapter.ViewPagerAdapter;
import com.obbevel.applocker2.fragment.AppsFragment;
import com.obbevel.applocker2.fragment.BaseFragment;
import com.obbevel.applocker2.fragment.LockedAppsFragment;
import com.obbevel.applocker2.fragment.UnlockedAppsFragment;
import com.obbevel.applocker2.helper.FullScreenAdHelper;
import com.obbevel.applocker2.model.NavItem;
import com.obbevel.applocker2.service.AppLockService;
import com.obbevel.applocker2.utils.PrefManager;
import com.obbevel.applocker2.utils.Utility;
import com.obbevel.applocker2.widget.rtlpager.RtlViewPager;

import java.util.ArrayList;

public class MainActivity extends ToolBarActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.tabs)
    TabLayout mTabLayout;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.viewpager)
    MyViewPager mViewPager;

    @BindView(R.id.drawer_list)
    ListView mDrawerList;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    ViewPagerAdapter adapter;
    PrefManager prefs;
    LockedAppsReceiver lockedAppsReceiver;

    private CActionBarDrawerToggle drawerToggle;
    private AlertDialog lockDialog;
    /**
     * Cleared while AboutActivity is open and set back when it returns with request code 201. This
     * keeps a trip to About from locking the session.
     */
    private boolean shouldLockOnStop = true;

    private void setupViewPager(ViewPager viewPager) {
        // A limit of 3 covers all three pages, so none of the fragments is destroyed when the user
        // swaps pages.
        viewPager.setOffscreenPageLimit(3);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new AppsFragment(), getResources().getString(R.string.all_apps));
        adapter.addFragment(new LockedAppsFragment(), getResources().getString(R.string.locked_apps));
        adapter.addFragment(new UnlockedAppsFragment(), getResources().getString(R.string.unlocked_apps));
        viewPager.setAdapter(adapter);

        mTabLayout.setupWithViewPager(viewPager);
        try {
            // Adds a click listener to each tab view in the TabLayout's first child strip. Any
            // failure from that layout assumption is printed and the tabs are left as they are.
            LinearLayout tabStripView = (LinearLayout) mTabLayout.getChildAt(0);
            for (int i = 0; i < tabStripView.getChildCount(); i++) {
                tabStripView.getChildAt(i).setOnClickListener(new OnTabSelected(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utility.hideKeyboard(this);
    }

    /**
     * Handles drawer rows 1 and 2; rows 0 and 3 have their own actions in onItemClick, and any
     * other row does nothing.
     */
    private void handleDrawerAction(int position) {
        if (position == 1)
            Utility.openInPlayStore(this, this.getPackageName());
        else if (position == 2)
            Utility.openUrl(this, "market://search?q=pub:SampleDev");
    }

    /**
     * Request code 2 is not checked in onActivityResult. The permission is checked again in
     * onResume when the user comes back.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void openUsageAccessSettings() {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 2);
    }

    /**
     * Returns false exactly when onResume should show the usage-access dialog. Below Lollipop it
     * returns true; otherwise it is the negation of AppLockService.needsUsageAccess.
     */
    private boolean needsUsagePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return true;

        return !AppLockService.needsUsageAccess(this);
    }

    /**
     * Only builds the dialog into lockDialog; onResume shows it. The dialog cannot be cancelled:
     * OK opens usage-access settings, while Exit or releasing the back key finishes the activity.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false)
                .setMessage(getString(R.string.first_run_desc_not))
                .setPositiveButton(getString(R.string.lb_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openUsageAccessSettings();
                    }
                })
                .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    finish();
                    return true;
                }

                return false;
            }
        });

        lockDialog = builder.create();
    }

    /**
     * Titles and icons are paired by array index. A missing icon gives -1. The TypedArray must be
     * recycled once it has been read.
     */
    private void setupDrawer() {
        String[] navTitles = getResources().getStringArray(R.array.nav_drawer_items);
        //used to show icon beside every item in the list
        TypedArray navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        mDrawerList.setOnItemClickListener(this);

        ArrayList<NavItem> navItems = new ArrayList<>();
        for (int i = 0; i < navTitles.length; i++) {
            String title = navTitles[i];
            //Get the resource id corresponding to the index i
            int icon = navMenuIcons.getResourceId(i, -1);

            navItems.add(new NavItem(title, icon));
        }
        //recycle the array
        navMenuIcons.recycle();
        DrawerAdapter adapter = new DrawerAdapter(this, navItems);
        mDrawerList.setAdapter(adapter);

        drawerToggle = new CActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(drawerToggle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 201 is the request code used for AboutActivity, so returning from it makes onStop lock
        // the session again.
        if (requestCode == 201)
            shouldLockOnStop = true;

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first, so the screen does not finish while it is
        // showing.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return;
        }

        // When ads are enabled, the ad activity starts just before this one finishes; otherwise
        // the helper's ad is cancelled.
        if (FullScreenAdHelper.isEnabled())
            startActivity(new Intent(this, FullAdActivity.class));
        else
            FullScreenAdHelper.cancelAd();

        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PrefManager.getInstance(this);
        // -1 means no lock type is saved. The method returns before setContentView, so no views
        // are bound on this path.
        if (prefs.getLockType() == -1) {
            startActivity(new Intent(this, PatternLockSettings.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        FullScreenAdHelper.loadAd(this);

        // Locking the session here makes onStart show LockScreen on every launch after the first.
        if (!prefs.isFirstTime())
            prefs.setSessionLocked();

        Intent intent = AppLockService.getStartIntent(getApplicationContext());

        startService(intent);

        setupDrawer();
        setupViewPager(mViewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lockedAppsReceiver != null) {
            unregisterReceiver(lockedAppsReceiver);
            lockedAppsReceiver = null;
        }
        if (lockDialog != null && lockDialog.isShowing())
            lockDialog.dismiss();

        lockDialog = null;
    }

    /**
     * Nothing runs here. The chosen action is stored in the toggle and posted once the drawer
     * slides fully shut, after which the runnable clears itself. Row 0 opens password change, row
     * 3 opens About with locking on stop turned off, and other rows go to handleDrawerAction.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (position == 0)
            drawerToggle.setPendingAction(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MainActivity.this, PatternLockSettings.class);
                    intent.putExtra("isChangePassword", true);
                    startActivity(intent);

                    drawerToggle.clearPendingAction();
                }
            });
        else if (position == 3)
            drawerToggle.setPendingAction(new Runnable() {
                @Override
                public void run() {
                    shouldLockOnStop = false;
                    Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                    startActivityForResult(intent, 201);

                    drawerToggle.clearPendingAction();
                }
            });
        else
            drawerToggle.setPendingAction(new Runnable() {
                @Override
                public void run() {
                    handleDrawerAction(position);

                    drawerToggle.clearPendingAction();
                }
            });

        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (lockDialog != null && lockDialog.isShowing())
            lockDialog.dismiss();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.hideKeyboard(this);
        // Shows the usage-access dialog, building it on first need. A dialog that is already
        // showing is dismissed and then shown again.
        if (!needsUsagePermission()) {
            if (lockDialog == null)
                showPermissionDialog();
            else if (lockDialog.isShowing())
                lockDialog.dismiss();

            lockDialog.show();
        }

        // The receiver registers itself in its constructor, so it is created once and kept until
        // onDestroy unregisters it.
        if (lockedAppsReceiver == null)
            lockedAppsReceiver = new LockedAppsReceiver(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("MainActivity::", (!prefs.isFirstTime()) + ", " + prefs.isSessionLocked());
        // Sends the user to LockScreen, passing this app's package name, when the session is
        // locked and this is not the first run.
        if (!prefs.isFirstTime() && prefs.isSessionLocked()) {
            Log.i("MainActivity::", "startLock");
            Intent lockIntent = new Intent(this, LockScreen.class);
            lockIntent.putExtra("package", getPackageName());
            startActivity(lockIntent);
        }

        // The first-run flag is cleared only once a lock type has been saved.
        if (prefs.isFirstTime() && prefs.getLockType() != -1)
            prefs.setFirstTime(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (shouldLockOnStop)
            prefs.setSessionLocked();

        if (mDrawerLayout.isDrawerOpen(GravityCompat.START))
            mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Drawer toggle that holds at most one pending Runnable. The Runnable is posted through a
     * Handler built on the thread that creates the toggle, when the drawer reaches slide offset 0,
     * which is fully closed. It is dropped when the drawer opens.
     */
    private class CActionBarDrawerToggle extends ActionBarDrawerToggle {
        Handler handler = new Handler();
        Runnable pendingAction;

        CActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
            super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            clearPendingAction();
            Utility.hideKeyboard(MainActivity.this);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            // run the pending action once the drawer is fully closed
            if (slideOffset == 0) {
                // Only a non-null action is posted. Because the action nulls itself when it runs,
                // a later slide to 0 does not repeat it.
                if (pendingAction != null)
                    handler.post(pendingAction);
            } else if (slideOffset == 1)
                clearPendingAction();

            super.onDrawerSlide(drawerView, slideOffset);
        }

        void clearPendingAction() {
            if (pendingAction != null)
                pendingAction = null;
        }

        void setPendingAction(Runnable runnable) {
            this.pendingAction = runnable;
        }
    }

    /**
     * Stores the tab index. A tap on the tab whose page is already showing scrolls that page's
     * fragment to the top; taps on other tabs do nothing here.
     */
    private class OnTabSelected implements android.view.View.OnClickListener {
        int position;

        OnTabSelected(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (position == mViewPager.getCurrentItem()) {
                BaseFragment baseFragment = (BaseFragment) adapter.getItem(mViewPager.getCurrentItem());
                baseFragment.scrollToTop();
            }
        }
    }

    /**
     * RTL-aware pager that hides the keyboard on each setCurrentItem(int) call. It casts its
     * context to Activity, so it must be inflated with an Activity context.
     */
    public static class MyViewPager extends RtlViewPager {

        public MyViewPager(Context context) {
            super(context);
        }

        public MyViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setCurrentItem(int item) {
            Utility.hideKeyboard((Activity) getContext());
            super.setCurrentItem(item);
        }
    }

    /**
     * Registers itself for the locked-apps broadcast as soon as it is constructed, using the given
     * context.
     */
    public class LockedAppsReceiver extends BroadcastReceiver {

        Context context;

        public LockedAppsReceiver(Context context) {
            this.context = context;

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.obbevel.applocker.LOCKED");
            this.context.registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action))
                return;

            if (action.equals("com.obbevel.applocker.LOCKED")) {
                // "from" is the page that sent the change, and every other page reloads. For
                // example, from = 1 reloads pages 0 and 2. With no extra, the default of -1 makes
                // all three pages reload.
                int from = intent.getIntExtra("from", -1);

                for (int i = 0; i < MainActivity.this.adapter.getCount(); i++) {
                    if (i != from) {
                        BaseFragment fragment = (BaseFragment) MainActivity.this.adapter.getItem(i);
                        fragment.reloadApps();
                    }
                }

                // Called once per broadcast, after the pages have reloaded, so the service can act
                // on the new locked-app set.
                AppLockService.onLockedAppsChanged();
            }
        }
    }
}
