package com.android.commonbase.MvpBase.UIBase;

import android.support.v4.app.Fragment;

/**
 * Root fragment of the app; subclasses build their screen in {@link #init()}.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Builds the screen controller and presenter once the view exists.
     */
    public abstract void init();
}
