/*
 * Shows the splash layout for three seconds and then replaces itself with the Menu activity.
 * Before the wait starts, it registers a test device with the AdMob AdManager.
 */
package hu.elneto.ihate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.admob.android.ads.AdManager;

public class Splash extends Activity {
        /**
         * Each Splash instance gets its own thread, so the single start() in onCreate never starts
         * the same thread twice.
         */
        Thread splashThread = new Thread() {
                @Override
                public void run() {
                        try {
																sleep(3000);
                        } catch (InterruptedException e) {
                        } finally {
                                // Because this runs in finally, an interrupted wait still goes on
                                // to Menu. Calling finish first keeps the splash out of the back
                                // stack.
                                finish();
                                startActivity(
																new Intent(Splash.this, Menu.class));																
                        }
                }
        };

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.splash);
								AdManager.setTestDevices(new String[] { 
								"7D6062ECA6F492F53350F5E86EA9EB01"});
								splashThread.start();
        }
}
