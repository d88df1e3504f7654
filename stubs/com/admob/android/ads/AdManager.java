// Stand-in for the AdMob ad service, which is not rebuilt here: it keeps the test devices it is
// given and shows no ads.
package com.admob.android.ads;

public class AdManager {
    private static String[] testDevices = new String[0];

    public static void setTestDevices(String[] devices) {
        testDevices = devices;
    }
}
