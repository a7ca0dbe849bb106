/*
 * Points FullScreenAdHelper.adUrl at a StubAdServer whose first argument turns the ad on (1) or
 * off (0), opens MainActivity with a pattern lock already saved, and presses back. With the ad on,
 * the test waits for the image, then checks FullAdActivity's texts, its image, and its download,
 * email and close buttons. With the ad off, back starts nothing. tearDown restores the static URL
 * and stops the server so later tests see the default.
 */
package com.obbevel.applocker2.activity;

import android.content.Intent;
import android.graphics.Color;

import com.obbevel.applocker2.helper.FullScreenAdHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import adserver.StubAdServer;

import static com.obbevel.applocker2.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen ad shown on leaving the main screen, read from the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenAdTest {
    /**
     * Read when the test instance is built, before any test changes the static field, so tearDown
     * can put it back.
     */
    private final String defaultAdUrl = FullScreenAdHelper.adUrl;
    private StubAdServer server;

    @Before
    public void setUp() throws Exception {
        setUpDevice();
        // A saved lock keeps MainActivity from finishing and handing over to the setup screen.
        prefs().setLockType(0);
        prefs().setPassword("1235");
    }

    @After
    public void tearDown() {
        FullScreenAdHelper.adUrl = defaultAdUrl;
        if (server != null)
            server.stop();
    }

    private static MainActivity openMain() {
        return launch(MainActivity.class, new Intent(app(), MainActivity.class));
    }

    @Test
    public void enabledAdShowsOnBackAndItsButtonsWork() throws Exception {
        server = new StubAdServer(1, "Cleaner", "Frees space", "market://details?id=com.example.cleaner", Color.RED);
        FullScreenAdHelper.adUrl = server.adUrl();
        MainActivity main = openMain();
        // The image arrives from a background thread; waitFor idles the main looper until it is
        // set, failing after 10 s.
        waitFor(() -> FullScreenAdHelper.getImage() != null);

        main.onBackPressed();
        assertTrue(main.isFinishing());
        FullAdActivity ad = launchNext(FullAdActivity.class);
        assertEquals("Cleaner", ad.mTitle.getText().toString());
        assertEquals("Frees space", ad.mDescription.getText().toString());
        assertNotNull(ad.mAdPhoto.getDrawable());

        click(ad.mIvDownload);
        // The download button opens the store link given to the stub server.
        assertEquals("market://details?id=com.example.cleaner", shadowOf(app()).getNextStartedActivity().getDataString());
        click(ad.mIVEmail);
        // The email button starts a chooser, and the ACTION_SEND intent it wraps is read from
        // EXTRA_INTENT.
        Intent email = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        click(ad.mIVClose);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void disabledAdStartsNothingOnBack() throws Exception {
        server = new StubAdServer(0, "Cleaner", "Frees space", "market://details?id=com.example.cleaner", Color.RED);
        FullScreenAdHelper.adUrl = server.adUrl();
        MainActivity main = openMain();
        // With the ad off no image will arrive, so a log entry under the tag FullData:: is the
        // sign that the ad data has been read.
        waitFor(() -> !ShadowLog.getLogsForTag("FullData::").isEmpty());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
