package com.obbevel.applocker2;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obbevel.applocker2.utils.PrefManager;
import com.obbevel.applocker2.widget.Lock9View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What Android does for the app in the tests and the start: launches activities, installs apps, passes time. */
public final class Host {

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts an activity as Android does: one that finishes in onCreate goes no further. */
    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // Only create runs at first. An activity that finishes in onCreate never gets start,
        // resume or visible, as on a device.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).create();
        if (!controller.get().isFinishing())
            controller.start().postCreate(null).resume().visible();
        // Runs the work the activity posted while starting.
        idle();
        return controller.get();
    }

    /** Launches the activity that the app asked for last, checking that it is the expected one. */
    public static <T extends Activity> T launchNext(Class<T> activityClass) {
        // getNextStartedActivity removes the intent it returns, so each call checks exactly one
        // start; null means nothing was started.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(activityClass.getName()))
            throw new AssertionError("expected " + activityClass.getSimpleName() + " to be started, got " + intent);
        return launch(activityClass, intent);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (background threads deliver to it), or fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 tries × 20 ms sleep = the 10 s limit.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /** A fresh device for each test: the app's preferences read anew, its icon known to the package manager. */
    public static void setUpDevice() throws ReflectiveOperationException {
        resetPrefs();
        // Gives the app's own package an icon, as installApp does for the other packages.
        shadowOf(app().getPackageManager()).setApplicationIcon(app().getPackageName(), new ColorDrawable());
    }

    /** PrefManager keeps one instance per process: the next call reads the preferences anew. */
    public static void resetPrefs() throws ReflectiveOperationException {
        // Reaches the private static field "instance" by name; renaming it in PrefManager breaks
        // every test setup.
        Field instance = PrefManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static PrefManager prefs() {
        return PrefManager.getInstance(app());
    }

    /** A launchable app in the package manager. */
    public static void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(app().getPackageManager()).installPackage(info);
        shadowOf(app().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable());

        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        // A Main activity with a MAIN/LAUNCHER filter gives the package a launcher entry, as a
        // launchable app has.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(component).applicationInfo = info.applicationInfo;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** Draws a pattern on the pad with the finger, dot by dot (dots 1..9 row by row). */
    public static void draw(Lock9View pad, int... nodes) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            // Must match Lock9View's nodeX and nodeY. For example, dot 6 lands at (5w/6, 3h/6).
            float x = pad.getWidth() * (2 * ((nodes[i] - 1) % 3) + 1) / 6f;
            float y = pad.getHeight() * (2 * ((nodes[i] - 1) / 3) + 1) / 6f;
            // The first dot sends DOWN and the others MOVE, with UP at the last dot. With one
            // event per dot, a dot between two listed ones is not picked: draw(pad, 1, 3) gives
            // "13".
            touch(pad, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, time, x, y);
            if (i == nodes.length - 1)
                touch(pad, MotionEvent.ACTION_UP, time, x, y);
        }
        idle();
    }

    private static void touch(View view, int action, long time, float x, float y) {
        // Down time and event time are the same; metaState is 0.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
