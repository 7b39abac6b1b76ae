/*
 * Stand-in for Fabric, the host of the Crashlytics crash-reporting service, which no registry
 * that this project reaches serves. It only records that it was set up; it reports nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    public static Fabric with(Context context, Object... kits) {
        singleton = new Fabric();
        return singleton;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }
}
