/*
 * Splash is set up and given 3.5 s of real time, then the main looper is idled so its hand-over
 * runs. The class named by the started Intent is built with that same Intent, so its extras carry
 * over. Its decor view is then drawn into a window-sized bitmap and written as a PNG.
 */
package hu.elneto.ihate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: Robolectric hosts the app. Starts the launcher activity Splash, waits for its
 * hand-over, starts the activity that Splash started and saves a picture of its screen.
 * Run with: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        Thread.sleep(3500);
        ShadowLooper.idleMainLooper();
        // If nothing was started in that time, next is null and the line below throws
        // NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

        View root = shown.getWindow().getDecorView();
        // createBitmap throws on a width or height of 0, so the decor view must already have been
        // laid out by setup().
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist there.
        File png = new File("target/launch.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Activity: " + shown.getClass().getName());
        System.out.println("Screen: " + png);
    }
}
