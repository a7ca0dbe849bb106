package com.obbevel.applocker2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbevel.applocker2.helper.FullScreenAdHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adserver.StubAdServer;

import static com.obbevel.applocker2.Host.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric hosts the app as Android would. It starts the stand-in ad server, installs a few apps,
 * launches the app from its launcher intent, brings forward each activity that the app starts, and prints
 * the activity in front and its visible texts. Run it with README's start command; its name keeps it out of
 * the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        setUpDevice();
        StubAdServer adServer = new StubAdServer(1, "Cleaner", "Frees space on your phone",
                "market://details?id=com.example.cleaner", 0xFF18A1C4);
        // The ad helper is pointed at the local server before the app starts, so the app's ad
        // request goes there.
        FullScreenAdHelper.adUrl = adServer.adUrl();
        installApp("com.example.mail", "Mail");
        installApp("com.example.camera", "Camera");
        installApp("com.example.gallery", "Gallery");

        Activity front = null;
        // Starts the way a tap on the launcher icon would.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Each launched activity may start the next one, as a finishing MainActivity does. The
        // loop stops when nothing new was started, and front is the last one launched.
        while (intent != null) {
            front = launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            intent = shadowOf(app()).getNextStartedActivity();
        }

        System.out.println("In front: " + front.getClass().getSimpleName());
        printTexts(front.getWindow().getDecorView());
        adServer.stop();
    }

    private static void printTexts(View view) {
        // Hidden views are skipped along with everything inside them, so only texts a user could
        // see are printed.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
