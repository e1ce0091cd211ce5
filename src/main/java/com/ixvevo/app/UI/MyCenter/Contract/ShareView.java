package com.ixvevo.app.UI.MyCenter.Contract;

import android.view.View;

/**
 * One state tab (1001 review, 1002 published, 1003 adopted) of the my-share list, bound to its fragment's view.
 */
public interface ShareView {

    /** Binds the tab of the given type to the fragment's inflated view and sets it up. */
    void setView(int type, View root);
}
