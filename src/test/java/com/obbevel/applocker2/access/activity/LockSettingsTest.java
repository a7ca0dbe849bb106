/*
 * Drives the lock-setup screens through Host. With no lock saved, MainActivity finishes and starts
 * PatternLockSettings, where a pattern is drawn, confirmed and saved as lock type 0.
 * PasswordLockSettings takes a PIN typed on its keypad and saves it as lock type 1. Each case
 * checks the saved preferences and the next started activity; a refused entry must show the
 * expected toast and leave the lock type at -1.
 */
package com.obbevel.applocker2.access.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obbevel.applocker2.R;
import com.obbevel.applocker2.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obbevel.applocker2.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The first run sets a pattern or a PIN, starting from the launcher's MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LockSettingsTest {

    @Before
    public void setUp() throws Exception {
        setUpDevice();
    }

    private PatternLockSettings openPatternSettings() {
        MainActivity main = launch(MainActivity.class, new Intent(app(), MainActivity.class));
        // With no lock saved, MainActivity finishes in onCreate, so launch skips the rest of its
        // lifecycle.
        assertTrue(main.isFinishing());
        return launchNext(PatternLockSettings.class);
    }

    /**
     * 'd' presses delete, 'c' presses clear, and any other character is looked up as the view id
     * lock_number_ plus that character. Example: "129d34" types 1, 2, 9, deletes the 9, then types
     * 3 and 4, leaving 1234.
     */
    private static void typePin(Activity activity, String keys) {
        for (char key : keys.toCharArray()) {
            int id = key == 'd' ? R.id.lock_del : key == 'c' ? R.id.lock_clear
                    : app().getResources().getIdentifier("lock_number_" + key, "id", app().getPackageName());
            click(activity.findViewById(id));
        }
    }

    @Test
    public void patternDrawnTwiceIsSavedAndOpensTheMainScreen() {
        PatternLockSettings settings = openPatternSettings();
        // Dot 2 is passed twice but counted once, so the first pattern is 1235.
        draw(settings.mLockView, 1, 2, 3, 2, 5);
        assertEquals(View.VISIBLE, settings.mNextButton.getVisibility());
        click(settings.mNextButton);
        assertEquals(settings.getString(R.string.enter_confirm_pattern), settings.mStatus.getText().toString());
        // Drawing 1,2,3,5 gives the same string, so the confirmation matches.
        draw(settings.mLockView, 1, 2, 3, 5);
        click(settings.mNextButton);

        // 0 marks a pattern lock, and the pattern is stored as its digit string.
        assertEquals(0, prefs().getLockType());
        assertEquals("1235", prefs().getPassword());
        MainActivity main = launchNext(MainActivity.class);
        assertFalse(main.isFinishing());
        assertNotNull(main.findViewById(R.id.tabs));
    }

    @Test
    public void shortOrMismatchedPatternIsRefused() {
        PatternLockSettings settings = openPatternSettings();
        // Three dots are below the minimum length, so the next button stays hidden.
        draw(settings.mLockView, 1, 5, 9);
        assertEquals(settings.getString(R.string.min_length_warning), latestToast());
        assertEquals(View.INVISIBLE, settings.mNextButton.getVisibility());

        // The patterns 7536 and 7532 differ only in their last dot.
        draw(settings.mLockView, 7, 5, 3, 6);
        click(settings.mNextButton);
        draw(settings.mLockView, 7, 5, 3, 2);
        click(settings.mNextButton);
        assertEquals(settings.getString(R.string.pattern_not_matched), latestToast());
        // -1 means no lock has been saved.
        assertEquals(-1, prefs().getLockType());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void pinEnteredTwiceIsSavedAndReturnsToThePatternScreen() {
        PatternLockSettings patternSettings = openPatternSettings();
        click(patternSettings.mChangeLockType);
        PasswordLockSettings settings = launchNext(PasswordLockSettings.class);

        typePin(settings, "129d34");
        assertEquals("1234", settings.mPassword.getText().toString());
        click(settings.mNextButton);
        // The 'c' clears the mistyped 77, so the confirmation reads 1234.
        typePin(settings, "77c1234");
        click(settings.mNextButton);

        assertEquals(1, prefs().getLockType());
        assertEquals("1234", prefs().getPassword());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());

        // Hands the PIN screen's RESULT_OK back to the pattern screen, which then starts
        // MainActivity and finishes.
        shadowOf(patternSettings).receiveResult(new Intent(app(), PasswordLockSettings.class), Activity.RESULT_OK, null);
        idle();
        launchNext(MainActivity.class);
        assertTrue(patternSettings.isFinishing());
    }

    @Test
    public void emptyOrMismatchedPinIsRefused() {
        PasswordLockSettings settings = launch(PasswordLockSettings.class, new Intent(app(), PasswordLockSettings.class));
        // Pressing next with nothing typed must be refused with the empty-password toast.
        click(settings.mNextButton);
        assertEquals(settings.getString(R.string.password_empty_error), latestToast());

        typePin(settings, "1234");
        click(settings.mNextButton);
        typePin(settings, "4321");
        click(settings.mNextButton);
        assertEquals(settings.getString(R.string.password_not_matched), latestToast());
        assertEquals(-1, prefs().getLockType());
        assertFalse(settings.isFinishing());
    }
}
