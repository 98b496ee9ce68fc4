/*
 * Stand-in for the Crashlytics crash reporting kit; the service cannot be reached here, so it
 * reports nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Empty here, unlike Crashlytics, which reports crashes and offers logging calls.
 */
public class Crashlytics extends Kit {
}
