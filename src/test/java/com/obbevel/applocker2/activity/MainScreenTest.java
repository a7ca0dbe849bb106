/*
 * Exercises MainActivity after a pattern lock is saved and three apps are installed. It covers the
 * three tabs' app lists and moving an app between them with its lock checkbox, scroll-to-top on
 * tapping the current tab, the drawer's four actions, the usage-access prompt, AppItem naming
 * without a Context, and AboutActivity's links and session locking. The helpers read each tab's
 * ListView from the fragments held by main.adapter and list package names in adapter order.
 */
package com.obbevel.applocker2.activity;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obbevel.applocker2.R;
import com.obbevel.applocker2.access.activity.PatternLockSettings;
import com.obbevel.applocker2.fragment.BaseFragment;
import com.obbevel.applocker2.model.AppItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.obbevel.applocker2.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen once a lock is set. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        setUpDevice();
        prefs().setLockType(0);
        prefs().setPassword("1235");
        installApp("com.example.alpha", "Alpha");
        installApp("com.example.beta", "Beta");
        installApp("com.example.gamma", "Gamma");
    }

    private static MainActivity openMain() {
        return launch(MainActivity.class, new Intent(app(), MainActivity.class));
    }

    private static ListView list(MainActivity main, int tab) {
        // Reaches the tab's fragment through the activity's pager adapter, so that tab's view must
        // already be created.
        return ((BaseFragment) main.adapter.getItem(tab)).getView().findViewById(R.id.app_list);
    }

    private static List<String> listed(MainActivity main, int tab) {
        List<String> packages = new ArrayList<>();
        ListView list = list(main, tab);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            packages.add(((AppItem) list.getAdapter().getItem(i)).getPackageName());
        return packages;
    }

    @Test
    public void tabsListTheAppsAndLockingMovesOneToLocked() throws Exception {
        MainActivity main = openMain();
        List<String> all = List.of("com.example.alpha", "com.example.beta", "com.example.gamma");
        // Tab 0 lists every app, tab 1 the locked ones and tab 2 the unlocked ones; with none
        // locked, tab 1 is empty and tab 2 equals tab 0.
        assertEquals(all, listed(main, 0));
        assertEquals(List.of(), listed(main, 1));
        assertEquals(all, listed(main, 2));

        ListView allList = list(main, 0);
        // Builds a fresh row for Beta at position 1 and clicks its checkbox, which toggles it on
        // and calls setLocked.
        click(allList.getAdapter().getView(1, null, allList).findViewById(R.id.item_lock));

        // Tabs 1 and 2 change too, though only tab 0's checkbox was clicked.
        assertEquals(all, listed(main, 0));
        assertEquals(List.of("com.example.beta"), listed(main, 1));
        assertEquals(List.of("com.example.alpha", "com.example.gamma"), listed(main, 2));
        // Drops the cached PrefManager so the next read comes from stored preferences, which shows
        // the lock was written.
        resetPrefs();
        assertEquals("com.example.beta", prefs().getLockedApps().get(0).getPackageName());

        ListView lockedList = list(main, 1);
        // Unchecking Beta in the locked tab unlocks it, which empties tab 1 and puts Beta back in
        // tab 2.
        click(lockedList.getAdapter().getView(0, null, lockedList).findViewById(R.id.item_lock));
        assertEquals(List.of(), listed(main, 1));
        assertEquals(all, listed(main, 2));
    }

    @Test
    public void appItemWithoutAContextIsNamedByItsPackage() throws Exception {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = "com.example.alpha";
        File apk = File.createTempFile("base", ".apk");
        apk.deleteOnExit();
        // With no Context the name falls back to the package name; the temporary file gives the
        // constructor an apk path that exists.
        assertEquals("com.example.alpha", new AppItem(null, apk.getPath(), 0, true, info).getName());
    }

    @Test
    public void tappingTheCurrentTabScrollsItsListToTheTop() {
        // Twenty more apps, appa through appt, make the list long enough to scroll.
        for (int i = 0; i < 20; i++)
            installApp("com.example.app" + (char) ('a' + i), "App " + i);
        MainActivity main = openMain();
        ListView list = list(main, 0);
        list.setSelection(20);
        idle();
        assertTrue(list.getFirstVisiblePosition() > 0);

        // The tab strip's first child holds the tab views; clicking tab 0 while it is already
        // selected must scroll its list back to position 0.
        click(((ViewGroup) main.mTabLayout.getChildAt(0)).getChildAt(0));
        assertEquals(0, list.getFirstVisiblePosition());
    }

    /**
     * Checks that picking an item starts nothing while the drawer is open and returns what is
     * started once closeDrawer and idle have run; passing false for animate changes the drawer
     * state at once.
     */
    private static Intent pickDrawerItem(MainActivity main, int position) {
        main.mDrawerLayout.openDrawer(GravityCompat.START, false);
        main.mDrawerList.performItemClick(null, position, position);
        idle();
        assertNull(shadowOf(app()).peekNextStartedActivity());
        main.mDrawerLayout.closeDrawer(GravityCompat.START, false);
        idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void drawerItemsStartTheirActionOnceTheDrawerHasClosed() {
        MainActivity main = openMain();
        // The four items start PatternLockSettings with isChangePassword, this app's store page,
        // the publisher search, and AboutActivity.
        assertEquals(4, main.mDrawerList.getAdapter().getCount());

        Intent changePassword = pickDrawerItem(main, 0);
        assertEquals(PatternLockSettings.class.getName(), changePassword.getComponent().getClassName());
        assertTrue(changePassword.getBooleanExtra("isChangePassword", false));
        assertEquals("market://details?id=com.obbevel.applocker2", pickDrawerItem(main, 1).getDataString());
        assertEquals("market://search?q=pub:SampleDev", pickDrawerItem(main, 2).getDataString());
        assertEquals(AboutActivity.class.getName(), pickDrawerItem(main, 3).getComponent().getClassName());
    }

    @Test
    public void usageAccessPromptOpensTheSettingsOrExits() {
        openMain();
        // Usage access is allowed by default here, so no prompt appears.
        assertNull(ShadowDialog.getLatestDialog());

        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        // Any mode but MODE_ALLOWED counts as missing usage access, so the next launch shows the
        // prompt.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(), AppOpsManager.MODE_IGNORED);
        openMain();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());

        // Access is still denied, so this launch prompts again, and declining finishes the
        // activity.
        MainActivity main = openMain();
        Dialog second = ShadowDialog.getLatestDialog();
        click(((AlertDialog) second).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(main.isFinishing());
    }

    private static void clickLink(TextView view) {
        Spanned text = (Spanned) view.getText();
        // Calls onClick on the first link span in the text, as a tap on the link would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }

    @Test
    public void aboutLinksOpenInAChooserAndLeavingLocksTheSession() {
        // setup runs create through resume and makes the activity visible.
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity about = controller.get();

        clickLink(about.mIconsFrom);
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("http://www.flaticon.com", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        clickLink(about.mEmailUs);
        Intent email = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("contact@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Starts unlocked so the assertions show that pausing and stopping AboutActivity sets the
        // session lock and finishes it.
        prefs().clearSessionLocked();
        controller.pause().stop();
        assertTrue(prefs().isSessionLocked());
        assertTrue(about.isFinishing());
    }
}
