package com.welteza.themangonews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welteza.themangonews.activities.MainActivity;
import com.welteza.themangonews.activities.SplashActivity;
import com.welteza.themangonews.activities.WebPageActivity;
import com.welteza.themangonews.utility.SharedPrefs;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Drives the app as the Android system and a user would, against the stand-in server. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Runs the main looper, a little clock time at a go, until the condition holds; fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            advance(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        advance(10);
    }

    /** Lets half a second of real time pass, running the main looper, so answers on their way come in. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor("half a second", () -> System.currentTimeMillis() > end);
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Draws the window for a few frames: views that animate by scrolling (the drawer, the pager)
     * move on only when drawn.
     */
    public static void drawFrames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            advance(16);
            decor.draw(canvas);
        }
    }

    /** The next activity the app started, waiting (and letting timers run) until there is one. */
    public static Intent nextStartedActivity() {
        Intent[] next = new Intent[1];
        waitFor("an activity to start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the app from its launcher activity and returns the main screen the splash opens. */
    public static MainActivity launchMain() {
        return launchMainController().get();
    }

    public static ActivityController<MainActivity> launchMainController() {
        clearSharedPrefs();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent main = nextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /**
     * Forgets the app's SharedPrefs singleton and empties its file, both of which would otherwise
     * outlive each test's app.
     */
    public static void clearSharedPrefs() {
        try {
            for (String name : new String[]{"mSharedPrefs", "mSharedPreferences"}) {
                Field field = SharedPrefs.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("MangoNewsApp", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Taps the icon and checks that it opened the web page with the given title and link. */
    public static void assertOpensWebPage(Activity activity, int iconId, int titleId, int linkId) {
        activity.findViewById(iconId).performClick();
        Intent web = nextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(activity.getString(titleId), web.getStringExtra("web_category"));
        assertEquals(activity.getString(linkId), web.getStringExtra("web_link"));
    }

    /** Taps the bottom-bar item and lets the fragment switch finish. */
    public static void select(MainActivity main, int bottomItem) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_main)).setSelectedItemId(bottomItem);
        main.getSupportFragmentManager().executePendingTransactions();
    }

    public static Fragment shownFragment(MainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The laid-out row at the position; the list is scrolled there first. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    /** Scrolls the list to its end as a finger would, so it settles at the bottom. */
    public static void scrollToEnd(RecyclerView list) {
        row(list, count(list) - 1);
        list.smoothScrollBy(0, 2000);
        waitFor("the scroll to settle", () -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * Scrolls to the end, then a finger drags there and lets go twice, with no answer let in
     * between: the list stops at its bottom twice before the first page it asked for arrives.
     */
    public static void stopAtEndTwice(RecyclerView list) {
        row(list, count(list) - 1);
        list.scrollBy(0, 2000);
        for (int i = 0; i < 2; i++) {
            ReflectionHelpers.callInstanceMethod(list, "setScrollState", ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_DRAGGING));
            ReflectionHelpers.callInstanceMethod(list, "setScrollState", ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
        }
    }
}
