package com.ixvevo.app.UI.Start.Impl;

import android.app.Activity;
import android.content.Context;

import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * View of the launcher screen (activity_guide): goes on to the main screen and closes itself. The
 * first-start consent is asked by the main screen (MainImpl.checkVersion).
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
        startActivity(MainActivity.class);
        finish();
    }
}
