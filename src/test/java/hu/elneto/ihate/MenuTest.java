/*
 * Checks that Splash's own thread ends cleanly, starts Menu and finishes Splash, and that each
 * Menu button starts its screen; assertOpens is shared with ScreensTest.
 */
package hu.elneto.ihate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Test
    public void splashHandsOverToMenuAndFinishes() throws Exception {
        // The splash thread ends without an exception; on a device one would crash the app.
        Throwable[] thrown = new Throwable[1];
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // The handler is the default for all threads, so it catches what the splash thread throws.
        // It is put back after the join so later tests keep the old one.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Waits at most 5 s; if the thread is still running, the test goes on and checks what has
        // happened so far.
        splash.splashThread.join(5000);
        Thread.setDefaultUncaughtExceptionHandler(old);
        assertNull(thrown[0]);
        ShadowLooper.idleMainLooper();
        assertEquals(Menu.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eachButtonOpensItsScreen() {
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        assertOpens(menu, R.id.menu_img, ImageChooser.class);
        assertOpens(menu, R.id.menu_contact, Contact.class);
        assertOpens(menu, R.id.menu_share, Share.class);
    }

    /**
     * Each call takes one Intent off the shadow's queue of started activities, so calls in a row
     * check one click each. If the click started nothing, the call throws on the null Intent.
     */
    static void assertOpens(Activity from, int button, Class<?> screen) {
        from.findViewById(button).performClick();
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
