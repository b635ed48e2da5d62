/*
 * Builds SplashActivity under Robolectric and checks its year label's style, then polls
 * SharedPrefs until both menus are stored and parses them as JSON arrays. It then moves the test
 * clock to show MainActivity is started only after the delay, and that the splash then finishes.
 */
package com.welteza.themangonews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import com.welteza.themangonews.activities.MainActivity;
import com.welteza.themangonews.activities.SplashActivity;
import com.welteza.themangonews.utility.SharedPrefs;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash saves both menus from the server, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void savesBothMenusThenOpensMainAfterTwoSeconds() throws Exception {
        // Starts from empty prefs, so leftover menus from another test cannot satisfy the wait at
        // once.
        AppTestSupport.clearSharedPrefs();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView year = splash.findViewById(R.id.txt_splash_year);
        assertEquals(Typeface.BOLD_ITALIC, year.getTypeface().getStyle());

        SharedPrefs prefs = SharedPrefs.getInstance(splash);
        // Polls until both stored menu strings are non-empty, i.e. until both menus have been
        // saved.
        AppTestSupport.waitFor("both menus", () -> !prefs.getNavMenuEnglish().isEmpty() && !prefs.getNavMenuTelugu().isEmpty());
        // The saved strings must parse as JSON arrays of objects; only the first entry of each is
        // checked.
        assertEquals("Entertainment", new JSONArray(prefs.getNavMenuEnglish()).getJSONObject(0).getString("name"));
        assertEquals(40, new JSONArray(prefs.getNavMenuTelugu()).getJSONObject(0).getInt("id"));

        // Both requests have ended; the main screen follows 2 s later, not before.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
        // Moves the test clock forward 2000 ms so that the delayed start runs; peek above left the
        // queue untouched.
        AppTestSupport.advance(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
