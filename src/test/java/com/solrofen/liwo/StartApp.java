/*
 * Drives the app once from its launcher entry in Robolectric and reports what the first screen
 * shows. start() starts the server, resolves the launcher activity from the manifest and builds
 * it. It then alternates looper idling with real sleeps, so work finished on background threads
 * can reach the main thread. Finally it walks the visible view tree for texts and renders the
 * decor view into a bitmap saved as PNG.
 */
package com.solrofen.liwo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host here, Robolectric, against the stand-in server. Launches the manifest's
 * launcher activity through MyApplication, runs the main looper for five seconds, prints the texts on screen
 * and saves a screenshot to target/start-screen.png. Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON) // the app starts in startServer(), with the setting
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // Must come before the getApplication() calls below, because with lazy loading nothing
        // exists until the server is started.
        startServer();
        System.out.println("stand-in server: " + server.url());
        // The launch intent names the manifest's MAIN/LAUNCHER activity. Its class is loaded by
        // name, and asSubclass throws ClassCastException if that class is not an Activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = launch.getComponent().getClassName();
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
        // Fifty rounds of 100 ms give about five seconds. idle() runs what is queued on the main
        // looper, and the sleep gives other threads time to post their results.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("--- " + name + " ---");
        printTexts(root);
        // The view is measured and laid out at exactly the bitmap's size, so the drawing fills all
        // 1080×1920 pixels and nothing is drawn at a leftover size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // directory does not exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk that drops a view that is not VISIBLE together with its whole subtree.
     * EditTexts and Buttons are TextViews, so their non-empty texts print too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
