/*
 * Drives the real launch path without a device: it resolves the launcher intent, builds that
 * activity, then polls for the intent it fires and builds that one too. Both polling loops
 * alternate moving AppTestSupport's test clock with short real sleeps, so posted work runs and
 * other threads also get real time. Each loop is capped by a wall-clock deadline: 30 s for the
 * splash to start something, 15 s for the five home sections. show then prints visible text and
 * list sizes and renders the decor view into a PNG.
 */
package com.welteza.themangonews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user does, with Robolectric as the Android host: the launcher activity named
 * in the manifest, then the activity it starts. Prints what each screen shows and saves a
 * screenshot of each under target/screens. Run it through the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = startActivity(launch);
        show("splash", splash);

        Intent next = null;
        // The deadline is real time, not test time: each pass moves the test clock 100 ms and
        // sleeps 20 ms, until something is started or 30 s pass.
        long end = System.currentTimeMillis() + 30000;
        while (next == null && System.currentTimeMillis() < end) {
            AppTestSupport.advance(100);
            Thread.sleep(20);
            // getNextStartedActivity also removes the intent it returns, so each recorded start is
            // taken once.
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError("the splash screen started nothing");

        Activity home = startActivity(next);
        end = System.currentTimeMillis() + 15000;
        // Ends as soon as all five category sections exist and are visible, or after 15 s.
        while (System.currentTimeMillis() < end && !allSectionsShown(home)) {
            AppTestSupport.advance(100);
            Thread.sleep(20);
        }
        // 40 passes of 50 ms test time plus 50 ms sleep (2 s of test time) let work posted after
        // the sections appear run before the screenshot.
        for (int i = 0; i < 40; i++) {
            AppTestSupport.advance(50);
            Thread.sleep(50);
        }
        show("home", home);
    }

    /**
     * Loads the activity class from the intent's explicit component name; setup runs it through
     * create, start and resume so its views exist.
     */
    private static Activity startActivity(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A missing view (null) counts as not shown, so this also waits for the layout itself.
     */
    private static boolean allSectionsShown(Activity home) {
        int[] sections = {R.id.categoryEntertainment, R.id.categoryBanking, R.id.categoryBusiness,
                R.id.categoryDefence, R.id.categoryEducation};
        for (int id : sections) {
            View section = home.findViewById(id);
            if (section == null || section.getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    private static void show(String name, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("==== " + name + " (" + activity.getClass().getSimpleName() + ") ====");
        print(root);
        // Measures and lays out the decor view at its current size so the bitmap matches it;
        // createBitmap throws if that width or height is zero.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs creates the folder if needed and a
        // later run with the same name overwrites the file.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first; a view that is not VISIBLE is skipped with its whole subtree. A
     * RecyclerView is reported by its adapter's item count, and its attached rows are still
     * visited as a ViewGroup's children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            System.out.println("  [list of " + ((RecyclerView) view).getAdapter().getItemCount() + " items]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
