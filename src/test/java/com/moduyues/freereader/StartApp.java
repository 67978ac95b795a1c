/*
 * Runs the app headless and reports the outcome through the exit code. main hands the one JUnit
 * test to JUnitCore, prints each failure's trace and exits 0 on success or 1 otherwise. The test
 * starts BookApiServer before MainActivity is built, so the activity's first work finds the server
 * up. It then advances the main looper, walks the view tree for visible text and draws the decor
 * view into a PNG.
 */
package com.moduyues.freereader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.moduyues.stubs.BookApiServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here: launches MainActivity, runs the main looper a
 * few seconds, prints the texts on the screen and writes target/screen.png (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Any failure, including an exception thrown inside run(), gives exit code 1, so a calling
        // script can tell a broken start from a good one.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        BookApiServer.start();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances Robolectric's clock by 3 s and runs every main-looper task due by then, such as
        // the ad callbacks the SDK stubs post. A task posted with a 5000 ms delay, like a splash
        // dismissal, is still pending when the screen is captured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Measure and layout at exactly 480x800 give the decor view the bitmap's size. Without
        // them the view can keep a 0x0 size, and the PNG comes out blank.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder is missing.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png");
    }

    /**
     * Depth-first walk that prints non-empty TextView texts in tree order. A view that is not
     * VISIBLE returns before its children are visited, so a hidden container hides its whole
     * subtree from the listing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
