/*
 * Robolectric tests drive the app's locking: the app's own lock screen, the pattern and PIN
 * dialogs that AppLockService shows over a locked app, its polling thread, its restart alarm and
 * its start on boot. Before each test, setUp prepares the device and stores "1235" as the secret.
 * Service tests register a local receiver that appends each package name the service announces to
 * packagesInFront. bringToFront adds a usage event and waits on that list, so a dialog check runs
 * only after the service has polled. Each service built here is destroyed in a finally block so
 * its thread does not outlive the test.
 */
package com.obbevel.applocker2.service;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.obbevel.applocker2.R;
import com.obbevel.applocker2.access.activity.LockScreen;
import com.obbevel.applocker2.access.dialog.PasswordLockDialog;
import com.obbevel.applocker2.access.dialog.PatternLockDialog;
import com.obbevel.applocker2.activity.MainActivity;
import com.obbevel.applocker2.utils.Utility;
import com.obbevel.applocker2.widget.Lock9View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static com.obbevel.applocker2.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app's own lock screen, the lock dialogs over locked apps, the start on boot. */
@RunWith(RobolectricTestRunner.class)
public class LockingTest {
    /**
     * The only package marked locked; OTHER is installed but never locked, so bringing it up
     * counts as leaving LOCKED.
     */
    private static final String LOCKED = "com.example.alpha";
    private static final String OTHER = "com.example.beta";

    /**
     * Announced package names in arrival order; only the last entry is read, by bringToFront.
     */
    private final List<String> packagesInFront = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        setUpDevice();
        // The pattern tests draw cells 1,2,3,5 to match this; the PIN tests replace it with
        // "4321".
        prefs().setPassword("1235");
    }

    /**
     * getIdentifier returns 0 when no lock_number_ id exists for a character, so only characters
     * with such a button can be typed.
     */
    private static void typePin(Window window, String digits) {
        for (char digit : digits.toCharArray())
            click(window.findViewById(app().getResources().getIdentifier("lock_number_" + digit, "id", app().getPackageName())));
    }

    @Test
    public void lockedSessionOpensLockScreenWhichThePatternUnlocks() {
        // Lock type 0 is the pattern mode here; with first time off, launching MainActivity is
        // expected to open LockScreen.
        prefs().setLockType(0);
        prefs().setFirstTime(false);
        launch(MainActivity.class, new Intent(app(), MainActivity.class));
        LockScreen lock = launchNext(LockScreen.class);
        Lock9View pad = (Lock9View) lock.findViewById(R.id.lock_pad);

        // Three cells do not match "1235", so a toast appears and the session stays locked.
        draw(pad, 1, 2, 3);
        assertEquals(app().getString(R.string.wrong_pattern), latestToast());
        assertTrue(prefs().isSessionLocked());

        // 1,2,3,5 matches "1235", which unlocks the session and finishes the screen.
        draw(pad, 1, 2, 3, 5);
        assertFalse(prefs().isSessionLocked());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void lockScreenRefusesAWrongPinAndBackGoesHome() {
        prefs().setLockType(1);
        prefs().setPassword("4321");
        // The package extra names the app itself, so the screen guards this app rather than
        // another one.
        Intent intent = new Intent(app(), LockScreen.class).putExtra("package", app().getPackageName());
        LockScreen lock = launch(LockScreen.class, intent);

        // "1111" is a full wrong entry that gets refused; afterwards the field holds only "43".
        typePin(lock.getWindow(), "1111043");
        assertEquals(app().getString(R.string.wrong_password), latestToast());
        assertEquals("43", ((TextView) lock.findViewById(R.id.lock_password)).getText().toString());

        // Back leaves for the home screen instead of the guarded app, and the session stays
        // locked.
        lock.onBackPressed();
        assertTrue(shadowOf(app()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(lock.isFinishing());
        assertTrue(prefs().isSessionLocked());
    }

    /**
     * The receiver is registered before the service starts, so the first announcement is not
     * missed.
     */
    private ServiceController<AppLockService> startServiceWithLockedApp() throws Exception {
        installApp(LOCKED, "Alpha");
        installApp(OTHER, "Beta");
        prefs().setAppLocked(Utility.createAppItem(app(), app().getPackageManager().getApplicationInfo(LOCKED, 0)), true);
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                packagesInFront.add(intent.getStringExtra("package_name"));
            }
        }, new IntentFilter("com.applocker.lock"));
        return Robolectric.buildService(AppLockService.class).create().startCommand(0, 1);
    }

    /** A usage event as Android records it when the app comes to the front; waits for the service's poll. */
    private void bringToFront(String packageName) throws InterruptedException {
        UsageStatsManager usage = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        // The usage stats shadow hands this event to the service's next query of recent events.
        shadowOf(usage).addEvent(packageName, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Only the newest entry is compared, because a package such as LOCKED can appear earlier
        // in the list from a previous visit.
        waitFor(() -> !packagesInFront.isEmpty() && packagesInFront.get(packagesInFront.size() - 1).equals(packageName));
    }

    @Test
    public void lockedAppGetsThePatternDialogUntilUnlockedAndAgainAfterLeaving() throws Exception {
        prefs().setLockType(0);
        ServiceController<AppLockService> service = startServiceWithLockedApp();
        try {
            bringToFront(LOCKED);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof PatternLockDialog);
            assertTrue(dialog.isShowing());
            assertEquals(2131427400, R.layout.view_pattern_lock);
            Lock9View pad = (Lock9View) dialog.findViewById(R.id.lock_pad);

            // another app's broadcast naming an app that is not locked leaves the dialog up
            app().sendBroadcast(new Intent("com.applocker.lock").putExtra("package_name", OTHER));
            // idle runs the main looper so the broadcast is delivered before the dialog is
            // checked.
            idle();
            assertTrue(dialog.isShowing());

            // 5,6,9 is wrong, so the dialog shows a toast and stays up.
            draw(pad, 5, 6, 9);
            assertEquals(app().getString(2131558487), latestToast());
            assertTrue(dialog.isShowing());

            draw(pad, 1, 2, 3, 5);
            assertFalse(dialog.isShowing());

            // Leaving for an unlocked app creates no new dialog; the same instance stays hidden.
            bringToFront(OTHER);
            assertSame(dialog, ShadowDialog.getLatestDialog());
            assertFalse(dialog.isShowing());

            // Coming back re-shows the same dialog, so an unlock does not survive leaving the app.
            bringToFront(LOCKED);
            assertSame(dialog, ShadowDialog.getLatestDialog());
            assertTrue(dialog.isShowing());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void pinDialogRefusesAWrongPinAndBackGoesHome() throws Exception {
        prefs().setLockType(1);
        prefs().setPassword("4321");
        ServiceController<AppLockService> service = startServiceWithLockedApp();
        try {
            bringToFront(LOCKED);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof PasswordLockDialog);
            assertEquals(2131427399, R.layout.view_password_lock);

            typePin(dialog.getWindow(), "1111");
            assertEquals(app().getString(2131558488), latestToast());
            assertTrue(dialog.isShowing());

            // A full press is sent, down then up; home is started while the dialog itself stays
            // showing.
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(shadowOf(app()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
            assertTrue(dialog.isShowing());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void startingTheServiceAgainKeepsOnePollingThread() throws Exception {
        // Threads that already exist are recorded so that only those the service starts are
        // counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // A second start command, id 2, mimics the system restarting an already running service.
        ServiceController<AppLockService> service = Robolectric.buildService(AppLockService.class).create().startCommand(0, 1).startCommand(0, 2);
        try {
            // Exactly one new thread must appear, so a repeated start must not add a second
            // poller.
            waitFor(() -> Thread.getAllStackTraces().keySet().stream().filter(thread -> !before.contains(thread)).count() == 1);
        } finally {
            service.destroy();
        }
    }

    @Test
    public void removingTheTaskSchedulesTheRestartAMinuteAhead() {
        ServiceController<AppLockService> service = Robolectric.buildService(AppLockService.class).create().startCommand(0, 1);
        // now is read before onTaskRemoved, so with now = 1000 the alarm must fire at 61000 or
        // later.
        long now = System.currentTimeMillis();
        service.get().onTaskRemoved(new Intent());
        service.destroy();
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarms).getNextScheduledAlarm().triggerAtTime >= now + 60 * 1000);
    }

    @Test
    public void bootStartsTheLockService() {
        // idle delivers the boot broadcast to the app's receiver, whose service start is then read
        // back.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(AppLockService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }
}
