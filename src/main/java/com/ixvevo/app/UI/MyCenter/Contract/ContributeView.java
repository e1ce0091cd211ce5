package com.ixvevo.app.UI.MyCenter.Contract;

import android.view.View;

/**
 * My contributions: the tab screen (ContributeImpl) and the list of one state tab (MyContributeListView).
 */
public interface ContributeView {

    /**
     * Binds a state tab (1001 review, 1002 published, 1003 adopted) to its fragment's view and sets it up;
     * only the list of a tab does this, the tab screen has nothing to bind.
     */
    default void setView(int type, View rootView) {
    }
}
