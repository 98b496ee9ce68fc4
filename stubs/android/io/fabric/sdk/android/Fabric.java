/*
 * Stand-in for Fabric's set-up of crash reporting, a remote service that cannot be reached here:
 * with() sets nothing up, so that the app's start runs.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Ignores its arguments, unlike Fabric, which starts each kit given.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
