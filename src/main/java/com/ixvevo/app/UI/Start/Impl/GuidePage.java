package com.ixvevo.app.UI.Start.Impl;

import android.app.Activity;
import android.content.Context;

import com.android.commonbase.Utils.preference.PreferenceHelper;
import com.ixvevo.app.Global.AppConstants;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * View of the launcher screen (activity_guide): goes on to the main screen and closes itself. The
 * first-start consent is asked by the main screen (MainImpl.checkVersion); on the first start after
 * installing, the first home visit also asks for the day's check-in (MainImpl.showCheckinDialog).
 */
public class GuidePage<T extends MBasePresenter> extends MBaseImpl<T> {

    /**
     * The host calls init() itself, so the base does not run it here.
     */
    public GuidePage(Activity activity, Context context) {
        super(activity, context, false);
    }

    /**
     * Opens the main screen and finishes the guide, so back from the main screen leaves the app.
     */
    @Override
    public void initData() {
        PreferenceHelper preferences = mApplication.getUtilsManager();
        // This runs only while FIRST_LAUNCH is not yet true, and it then sets it. FIRST_HOME is
        // raised at the same time for the main screen's first home visit.
        if (!preferences.getBoolean(AppConstants.FIRST_LAUNCH)) {
            preferences.putBoolean(AppConstants.FIRST_LAUNCH, true);
            preferences.putBoolean(AppConstants.FIRST_HOME, true);
        }
        // The main screen is started before the guide finishes, so the task always has a screen to
        // show.
        startActivity(MainActivity.class);
        finish();
    }
}
