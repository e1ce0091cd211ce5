/*
 * Enables multidex before anything else runs, then on creation gets the preference helper, hands
 * this context to the request service, and runs the app initializer.
 */
package com.android.commonbase.app;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.android.commonbase.Api.vava.RequestImpl.ConstantService;
import com.android.commonbase.Utils.e.AppInitializer;
import com.android.commonbase.Utils.preference.PreferenceHelper;

public class CommonApplication extends MultiDexApplication {
	private PreferenceHelper utilsManager;
	private AppInitializer initializer;
	@Override
	public void onCreate() {
		super.onCreate();
		utilsManager = PreferenceHelper.getInstance(this);
		// The environment origins are shipped resources, read with this context.
		ConstantService.setContext(this);
		initializer = new AppInitializer(this);
		initializer.initialize();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// attachBaseContext runs before onCreate, so classes in secondary dex files can already
		// load when onCreate runs.
		MultiDex.install(this);
	}

	public PreferenceHelper getUtilsManager() {
		return utilsManager;
	}
}
