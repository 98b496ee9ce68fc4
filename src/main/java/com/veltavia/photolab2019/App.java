/*
 * Application subclass built on MultiDexApplication that starts Fabric with the Crashlytics kit
 * when the application object is created.
 */
package com.veltavia.photolab2019;

import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class App extends MultiDexApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		Fabric.with(this, new Crashlytics());

	}

}
